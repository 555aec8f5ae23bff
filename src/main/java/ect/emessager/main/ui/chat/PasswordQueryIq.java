package ect.emessager.main.ui.chat;

/**
 * A jabber:iq:filetrans request for a forgotten password: getQuestion with the account's
 * number, or getpassword with the number, the question id and the answer.
 */
public class PasswordQueryIq extends FileTransferIq {

    public void setUsername(String username) {
        put("username", username);
    }

    public void setQuestionType(String questionId) {
        put("questionid", questionId);
    }

    public void setAnswer(String answer) {
        put("answer", answer);
    }
}
