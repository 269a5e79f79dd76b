/* The application start parameters handed to the CPS SDK. */
package com.norteria.sdkpubliclib.cps;

public class CPSBean {
    private String channelId;

    /**
     * Returns this so setters chain, e.g. new CPSBean().setChannelId(id).
     */
    public CPSBean setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }
}
