// Stand-in for the Xiaomi game-centre SDK (sign-in and billing service, served by no registry).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);
}
