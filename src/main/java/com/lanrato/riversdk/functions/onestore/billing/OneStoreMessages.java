package com.lanrato.riversdk.functions.onestore.billing;

/**
 * 支付相关的负面消息
 */
public class OneStoreMessages {

    /**
     * 未定义的错误
     */
    public static final String ERROR_UNDEFINED_MESSAGE = "정의되지 않는 에러";
    /**
     * 支付被取消
     */
    public static final String CANCELLED_MESSAGE = "결제가 취소되었습니다.";
    /**
     * OneStore 不能购买
     */
    public static final String PURCHASE_UNAVAILABLE_MESSAGE = "OneStore 구매 불가";

    /**
     * OneStore service 与 link 遗失
     */
    public static final String SERVICE_DISCONNECTED_MESSAGE = "OneStore Service Disconnected!";

    /**
     * 需要更新
     */
    public static final String NEED_UPDATE_MESSAGE = "원스토어 서비스앱의 업데이트가 필요합니다";

    /**
     * 连接失败
     */
    public static final String CONNECTION_FAILED_MESSAGE = "원스토어 서비스와 연결을 할 수 없습니다";

    /**
     * 支付发生错误在不正常的应用程序
     */
    public static final String SECURITY_ERROR_MESSAGE = "비정상 앱에서 결제가 요청되었습니다";
}
