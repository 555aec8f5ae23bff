package ect.emessager.main.disposal;

/**
 * One <config> entry of the SMS-port list: the port number, its operator, its type and the entry's
 * id as sort value. Filled by ConfigXmlHandler.
 */
public class PortEntry {
    private String number;
    private String operator;
    private String sort;
    private String type;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public String getOperator() {
        return operator;
    }

    public String getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }
}
