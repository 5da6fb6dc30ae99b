/*
 * Defines error codes, severity levels and user-facing messages behind the JMError interface.
 * NetError lists network, connection and HTTP failures, each with a code, a level and a message.
 * Enum constants are single shared instances, so when UNKNOW's message or the level of UNKNOW or
 * CUSTOM is rewritten at run time, every later reader sees the change.
 */
package com.galnorix.xingle;

/*! @brief 错误表 */

public interface JMError {
	
	//错误等级
	public final static int LEVEL_0 = 0;
	public final static int LEVEL_1 = 1;
	public final static int LEVEL_2 = 2;
	public final static int LEVEL_3 = 3;
	public final static int LEVEL_4 = 4;
	public final static int LEVEL_5 = 5;
	
	//错误码
	public final static int CODE_OK = 			0;
	public final static int CODE_UNKNOW = 		99999;
	public final static int CODE_CUSTOM = 		99998;
	public final static int CODE_OFFLINE = 		99997;	
	public final static int CODE_TIMEOUT = 		99996;
	
	//错误描述内容
	public final static String ERR_RUN_HEAD = "未知错误";
	public final static String ERR_RUN_LINK = "号";
	public final static String ERR_RUN_TAIL = "，请联系客服";
	
	public final static String ERR_WORK_HEAD = "未知错误";
	public final static String ERR_WORK_LINK = "号";
	public final static String ERR_WORK_TAIL = "，请联系客服";
	
	public final static String ERR_NET_HEAD = "未知错误";
	public final static String ERR_NET_LINK = "号";
	public final static String ERR_NET_TAIL = "，请联系客服";
		
	/**
	 * 获取错误码
	 */
	abstract public int getCode();
	/**
	 * Returns the receiver so calls can be chained; implementations may ignore the argument.
	 */
	abstract public JMError setLevel(int level);
	abstract public int getLevel();
	abstract public String getContent();	

	//网络错误表
	public static enum NetError implements JMError{
		
		OK(				CODE_OK, 	LEVEL_0,		"操作成功"),			///< 操作成功	
		UNKNOW(			CODE_UNKNOW, 	LEVEL_1,		"未知错误，请联系客服"),///< 未知错误
		CUSTOM(			CODE_CUSTOM, 	LEVEL_1,		""),					///< 自定义错误	
		
		//自定义错误
		PARAM_INVALID(	10001, 	LEVEL_1,		"参数错误"),			// 参数非法	
		NET_UNCONNECT(	10002, 	LEVEL_1,		"网络不可用，请打开网络"),// 网络不通	
		NET_BUSY(		10003, 	LEVEL_1,		"网络信号较差"),	// 网络忙-已经连接
		URL_INVALID(	10004, 	LEVEL_1,		"请下载最新客户端"),			//连接地址无效
		SERVER_BUSY(	10005, 	LEVEL_1,		"服务器忙，请稍后再试"),		//服务器忙	
		SERVER_REFUSED(	10006, 	LEVEL_1,		"服务器维护，请稍后再试"),			///< 拒绝服务
		CLIENT_ERROR(	10007, 	LEVEL_0,		"运行错误"),				//内部错误-不需全局
		SERVER_CLOSED(	10008, 	LEVEL_1,		"服务器维护，请稍后再试"),			//服务器关闭
		
		//连接错误
		NET_OFFLINE(	CODE_OFFLINE, 	LEVEL_1,		"网络信号较差，您已掉线"),//服务器未响应
		SERVER_NOTOPEN(	10010, 	LEVEL_1,		"服务器不可用，请稍后再试"),			//服务器不存在
		NET_TOOMUCH(	10011, 	LEVEL_0,		"尝试连接太频繁，请稍后再试"),		//尝试连接过多-内部错误
		DATA_TOOMUCH(	10012, 	LEVEL_1,		"消息太多，请稍后"),	//发送消息过多
		RECONN_SOFT(	10013, 	LEVEL_0,		"消息太多，请稍后"),//回收重连 -内部
				
		//HTTP错误
		HTTP_BADREQ(	20400, 	LEVEL_1,		"请下载最新客户端"),
		HTTP_FORBIDDEN(	20403, 	LEVEL_1,		"服务器维护，请稍后再试"),
		HTTP_NOTFOUND(	20404, 	LEVEL_0,		"请下载最新客户端"),
		HTTP_NOTALLOWED(20405, 	LEVEL_1,		"请下载最新客户端"),
		HTTP_NOTACCEPT(	20406, 	LEVEL_1,		"服务器维护，请稍后再试"),
		HTTP_REQTIMEOUT(20408, 	LEVEL_1,		"请求超时，请稍后再试"),		
		HTTP_INSERVERERR(20500, LEVEL_1,		"服务器维护，请稍后再试"),
		HTTP_BADGATEWAY(20502, 	LEVEL_1,		"请求超时，请稍后再试"),
		HTTP_UNAVAILABLE(20503, LEVEL_1,		"服务器忙，请稍后再试"),
		HTTP_GATEWAYTIMEOUT(20504, LEVEL_1,		"请求超时，请稍后再试");
			
		private int code;
		private int level;
		private String content;		
		private NetError(int code, int level, String content){
			this.code = code;
			this.level = level;
			this.content = content;
		}
		
		@Override
		public int getCode() {return this.code;}
		
		@Override
		public int getLevel() {return this.level;}

		@Override
		public String getContent() {return this.content;}
		
		/**
		 * Only UNKNOW is rewritten: its message becomes the head text, the code and the tail text
		 * joined, e.g. code 12345 gives "未知错误12345号，请联系客服". Any other constant returns itself
		 * unchanged. The new message persists for all later callers until the next call.
		 */
		public NetError setContentCode(int code){
			if(this == NetError.UNKNOW) {
				content = "未知错误" +  Integer.toString(code) + "号，请联系客服";
			}
			
			return this;
		}
		
		/**
		 * Scans every constant in order and returns the message of the first whose code matches.
		 * An unmatched code and CUSTOM's code both yield the empty string.
		 */
		public static String getContent(int code) {
			NetError[] errs = NetError.values();
			for(int i=0; i<errs.length; i++){
				if(errs[i].code == code){
					return errs[i].content;
				}
			}
			return "";
		}

		/**
		 * Only UNKNOW and CUSTOM accept a new level; for any other constant the call changes
		 * nothing but still returns this.
		 */
		@Override
		public JMError setLevel(int level) {
			if(this == NetError.UNKNOW || this == NetError.CUSTOM) {
				this.level = level;
			}
			return this;
		}
	}

	/**
	 * Fixed implementation whose code and level are 0 and whose message is empty; setLevel changes
	 * nothing. It is a different object from NetError.CUSTOM.
	 */
	JMError CUSTOM = new JMError() {
		@Override public int getCode() {return 0;}
		@Override public int getLevel() {return 0;}
		@Override public String getContent() {return "";}
		@Override public JMError setLevel(int level) {return this;}
	};
	
	/**
	 * Same object as CUSTOM, so the two compare equal by reference.
	 */
	JMError UNKNOW = CUSTOM;
}
