/*
 * Indicator contract: receives a ViewFlow, its view-switch callbacks and its scroll offsets.
 */
package com.ixtabex.inforport.integral.sliding.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldh, int oldv);
}
