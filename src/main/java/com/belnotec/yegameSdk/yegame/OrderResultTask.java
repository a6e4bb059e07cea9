package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A null reply, a state code other than 1, or a reply that is not JSON with a state reports -50
 * and stops. On success, the server's order_id and chnExt replace the params' order id and
 * extension before startPay.
 */
class OrderResultTask implements Runnable
{
    private final PayOrderTask payTask;
    final String result;
    OrderResultTask(PayOrderTask payTask,String result)
    {
        this.payTask=payTask;
        this.result=result;
    }

    @Override
    public void run() {
        if (result==null)
        {
            LogUtil.e("获取订单失败,result:"+result);
            payTask.manager.notifyResult(-50, "获取订单失败,result:"+result);
        }
        else
        {
            try {
                JSONObject jsonObject=new JSONObject(result);
                JSONObject stateJson=jsonObject.getJSONObject("state");
                JSONObject dataJson=jsonObject.optJSONObject("data");

                int resultCode=stateJson.optInt("code",0);
                if (resultCode!=1)
                {
                    String msg=stateJson.optString("msg","获取订单失败");
                    payTask.manager.notifyResult(-50, "获取订单失败");
                    LogUtil.e("获取订单失败. state = "+resultCode+"; msg = "+msg);
                    return;
                }

                LogUtil.e("获取订单成功,result:"+result);
                payTask.manager.orderId=dataJson.optString("order_id");
                String chnExt=dataJson.optString("chnExt");
                payTask.params.setOrderID(payTask.manager.orderId);
                payTask.params.setExtension(chnExt);

            } catch (JSONException e) {
                LogUtil.e("获取订单异常,result:"+result);
                e.printStackTrace();
                payTask.manager.notifyResult(-50, "获取订单失败");
                return;
            }
            payTask.manager.startPay(payTask.params);
        }
    }
}
