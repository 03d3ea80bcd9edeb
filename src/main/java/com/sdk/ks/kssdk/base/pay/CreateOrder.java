/*
 * Starts a purchase and reports its outcome to an OrderListener. init stores the product, pay type
 * and price in static KS fields and builds PayParams through a lazily created Repository. It stops
 * with a toast if KS reports that init or login has not succeeded. Otherwise it copies role,
 * server, amount and product values, plus the user's id, age and extra params as JSON, into an
 * OrderParams request sent through ApiManager.order with BaseOrderId as the reply type.
 * orderResult sorts each reply into fail, special or success, and getOrder turns both fail and
 * special into orderFail.
 */
package com.sdk.ks.kssdk.base.pay;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.ApiManager;
import com.sdk.ks.kssdk.base.api.request.OrderParams;
import com.sdk.ks.kssdk.base.bean.BaseOrderId;
import com.sdk.ks.kssdk.base.listeners.ApiCallBack;
import com.sdk.ks.kssdk.base.listeners.IOrder;
import com.sdk.ks.kssdk.base.listeners.OnGetListenerWithSpecial;
import com.sdk.ks.kssdk.base.listeners.OrderListener;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.tools.ResUtils;
import com.sdk.ks.sdktools.tools.ToastUitl;
import com.sdk.ks.sdktools.type.PayType;

public class CreateOrder {

    private static CreateOrder instance;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static CreateOrder Instance() {
        if (instance == null)
            instance = new CreateOrder();
        return instance;
    }

    /**
     * Built on the first init call and reused for every purchase after that.
     */
    private Repository repository = null;


    /**
     * KS.initSuc and KS.isLogin must both be true for an order to be sent. When either is false,
     * the method shows a toast and returns without calling orderListener at all.
     */
    public void init(String productId, PayType purchaseType, int price, final OrderListener orderListener) {

        // These static values are written before the init and login checks, so they change even
        // when the purchase stops early.
        KS.productId = productId;
        KS.purchaseType = purchaseType;
        KS.price = price;

        // Only the first listener stored here is kept globally, and later calls leave it
        // unchanged. The callbacks for this call still go to the orderListener parameter.
        if (KS.orderListener == null) {
            KS.orderListener = orderListener;
        }

        if (repository == null) {
            repository = new Repository();
        }
        // The PayParams are built before the checks, so they exist even when the method returns
        // early.
        final PayParams params = repository.createPayParams(productId, purchaseType, price);

        if (!KS.initSuc) {
            //未初始化成功
            FloggerPlus.e("未初始化成功,停止支付!");
            ToastUitl.ToastMessage(KS.activity, ResUtils.getInstance().getStringResByName("ks_base_PayFail_InitFail"));
            return;
        }
        if (!KS.isLogin) {
            //未登录成功
            FloggerPlus.e("未登录成功,停止支付!");
            ToastUitl.ToastMessage(KS.activity, ResUtils.getInstance().getStringResByName("ks_base_PayFail_LoginFail"));
            return;
        }
        final OrderParams orderParams = new OrderParams();
        //和扩展信息组合成json
        orderParams.setExt(GsonUtil.GsonToString(UserData.Instance().getParams()));
        orderParams.setUser_id(UserData.Instance().getUserId());
        // Numbers are turned into text by joining them with "". For example, server id 1 becomes
        // "1", and a price of 600 becomes amount "600" because totalPrice is the price passed in.
        orderParams.setServer_id(params.getServerId() + "");
        orderParams.setServer_name(params.getServerName());
        orderParams.setRole_id(params.getRoleId());
        orderParams.setRole_name(params.getRoleName());
        orderParams.setRole_level(params.getRoleLevel() + "");
        orderParams.setAmount(params.getTotalPrice() + "");
        orderParams.setNotify_url(params.getCallBackUrl());
        orderParams.setCallback_info(params.getExtension());
        orderParams.setProductId(params.getProductId());
        orderParams.setProductName(params.getProductName());
        orderParams.setProductDesc(params.getProductDesc());
        // cp_product_id carries the same product id as productId.
        orderParams.setCp_product_id(params.getProductId() + "");
        orderParams.setAge(UserData.Instance().getAge() + "");

        FloggerPlus.i("提交支付");
        // The request, the reply class and the listener are passed on. params is kept only so that
        // a successful order can be handed back with it.
        getOrder(params, orderParams, getOrderClass(), orderListener);
    }

    /**
     * 获取订单
     */
    private void getOrder(final PayParams params, final OrderParams orderParams, Class<? extends IOrder> clazz, final OrderListener orderListener) {
        FloggerPlus.d("开始下单，下单前的TotalPrice : " + orderParams.getAmount());
        // Maps the three outcomes of orderResult onto the two OrderListener callbacks.
        orderResult(orderParams, clazz, new OnGetListenerWithSpecial<IOrder>() {
            /**
             * 正常情况下，服务器通知我们下单失败了
             * @param msg 服务器返回的错误信息
             */
            @Override
            public void onGetFail(String msg) {
                FloggerPlus.d("订单获取失败：" + msg);
                orderListener.orderFail(msg);
            }

            /**
             * 正常情况下，服务器通知我们下单成功了
             * @param iorder 订单实体
             */
            @Override
            public void onGetSuccess(IOrder iorder) {
                FloggerPlus.d("订单获取成功 : " + iorder.toString());
                // Only this path calls orderSuccess, and it passes the PayParams built in init
                // along with the order.
                orderListener.orderSuccess(iorder, params);
            }

            /**
             * 特殊情况 服务器给出了特定的状态码：没有订单，支付以失败结束
             * @param iorder 服务器给出的实体订单
             */
            @Override
            public void onSpecial(final IOrder iorder) {
                FloggerPlus.d("下单返回特殊情况 code = " + iorder.getCode());
                // A special reply also ends in failure, using the message from the server's reply.
                orderListener.orderFail(iorder.getMsg());
            }
        });
    }

    /**
     * Checks run in this order: a null reply goes to onGetFail with "", code 1179 or 1180 goes to
     * onSpecial, any other non-zero code goes to onGetFail with the server message, and only code
     * 0 reaches onGetSuccess. For example, code 1180 never reaches the non-zero check.
     */
    private void orderResult(OrderParams orderParams, Class<? extends IOrder> clazz, final OnGetListenerWithSpecial<IOrder> listener) {
        ApiManager.order(orderParams, clazz, new ApiCallBack<IOrder>() {
            @Override
            public void onFinish(IOrder result) {
                if (result == null) {
                    // With no reply object there is no message to pass on, so the failure text is
                    // empty.
                    listener.onGetFail("");
                    return;
                }
                // 1179 / 1180 为特殊状态码
                if (result.getCode() == 1179
                        || result.getCode() == 1180) {
                    listener.onSpecial(result);
                    return;
                }

                if (result.getCode() != 0) {
                    listener.onGetFail(result.getMsg());
                    return;
                }

                listener.onGetSuccess(result);
            }
        });
    }

    /**
     * Decides the class ApiManager uses for the order reply.
     */
    private Class<? extends IOrder> getOrderClass() {
        return BaseOrderId.class;
    }
}
