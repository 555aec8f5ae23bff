/*
 * Holds one server reply as four strings: the request option, the state code, the failure cause
 * and extra response info. The no-argument constructor and setters let it be filled field by
 * field, and the four-argument constructor sets every field at once. Nothing checks the values, so
 * any field may be null.
 */
package ect.emessager.main.user;

public class ServerResponse {
    public String failCause; // 失败原因
    public String option; // 请求类型
    public String respInfo;
    public String state; // 接口返回码

    public ServerResponse() {
    }

    public ServerResponse(String option, String state, String failCause, String respInfo) {
        this.option = option;
        this.state = state;
        this.failCause = failCause;
        this.respInfo = respInfo;
    }

    public String getFailCause() {
        return failCause;
    }

    public String getOption() {
        return option;
    }

    public String getRespInfo() {
        return respInfo;
    }

    public String getState() {
        return state;
    }

    public void setFailCause(final String failCause) {
        this.failCause = failCause;
    }

    public void setOption(final String option) {
        this.option = option;
    }

    public void setRespInfo(final String respInfo) {
        this.respInfo = respInfo;
    }

    public void setState(final String state) {
        this.state = state;
    }

}
