/*
 * Hands out the network implementation: every caller gets whatever IonNetInterface.get() returns.
 */
package com.brisano.en.net;

import com.brisano.en.net.ion.IonNetInterface;

/**
 * 获取网络处理接口的实现
 */
public class NetInterfaceFactory {

    public static NetInterface getNetInterface() {
        return IonNetInterface.get();
    }
}
