/* Stand-in for the game's plug-in framework (host): the parsed answer of its order-id exchange. */
package com.peltetra.framework;

public class GetOrderIdCallbackDataInfo {

    public String orderId;
}
