/*
 * Runs on a worker thread. It sends the order parameters built by SdkManager through
 * SDKVerifyCompat.order, then hands the reply, which may be null, to OrderResultTask on the UI
 * thread.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.verify.SDKVerifyCompat;

class PayOrderTask implements Runnable
{
    final SdkManager manager;
    final PayParams params;
    PayOrderTask(SdkManager manager,PayParams params)
    {
        this.manager=manager;
        this.params=params;
    }

    @Override
    public void run() {

        // This waits for the order reply on this worker thread, so the UI thread does not block.
        // buildOrderParams reads the manager's userId and isH5Game at this moment.
        String result= SDKVerifyCompat.order(manager.buildOrderParams(params));
        manager.getActivity().runOnUiThread(new OrderResultTask(this,result));
    }
}
