package kr.co.quavotia.ANE.event;

/**
 * 안드로이드 네이티브 환경에서 발생한 브로드캐스트에 대한 정보를 AS에 전달하는 이벤트이다.
 *
 */
public class BroadcastEvent {

    /**
     * 브로드캐스트 서비스의 핸들러에게서 메시지를 받은 경우에 발생하는 이벤트이다.
     */
    public static final String BROADCAST_MESSAGE_RECEIVED = "BROADCAST_MESSAGE_RECEIVED";

    /**
     * 현재 서버에서 서비스가 살아있는지에 대한 질의에 대해 돌아온 응답에 대한 이벤트이다.
     */
    public static final String BROADCAST_RECEIVE_SERVICE_ALIVE = "BROADCAST_RECEIVE_SERVICE_ALIVE";
}
