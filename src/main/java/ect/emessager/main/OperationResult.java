package ect.emessager.main;

/**
 * Outcome of a store, pay, user or VIP request: a result code (1 is success, 0 failure) and a
 * text (an error message, or the data the request returned, such as an order string or a URL).
 * Callers read the code as state, code or resultCode and the text as msg, message, resultInfo or
 * data; each group of fields holds the same value.
 */
public class OperationResult {
	public final int state;
	public final int code;
	public final int resultCode;
	public final String msg;
	public final String message;
	public final String resultInfo;
	public final String data;

	public OperationResult(int state, String msg) {
		this.state = state;
		this.code = state;
		this.resultCode = state;
		this.msg = msg;
		this.message = msg;
		this.resultInfo = msg;
		this.data = msg;
	}
}
