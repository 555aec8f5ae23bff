/*
 * Recovers an account password from the IM server using a phone number and a security question.
 * requestQuestion and showPassword each send a PasswordQueryIq through sendRequest on a worker
 * thread, which blocks for the matching reply. The result then goes to a UI-thread method that
 * parses the reply XML with parseResponse and updates the screen. A matching question reply stores
 * the question type, the returned answer (kept in question) and the password in fields. onCreate
 * also starts a QueryImsiTask2 when a network is available.
 */
package ect.emessager.main.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.util.MessageXmlHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GetPasswordForServiceActivity extends ECTActivity {

	EditText phoneEdit;
	private Button getQuestionButton;
	private TextView titleText;
	private TextView questionText;
	private Button getPasswordButton;
	private Button yesButton;
	EditText answerEdit;
	private String question;
	private String password;


	private TextView showPasswordText;
	int questionType;

	Handler handler = new PasswordResultHandler(this);

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.getpassword_phonenumber);
		getPasswordButton = (Button) findViewById(R.id.btn_getpassword_for_service);
		yesButton = (Button) findViewById(R.id.btn_yes);
		showPasswordText = (TextView) findViewById(R.id.show_password);

		getQuestionButton = (Button) findViewById(R.id.im_getquestion_for_service);
		getQuestionButton.setOnClickListener(new PhoneNumberClickListener(this));

		questionText = (TextView) findViewById(R.id.question_text);

		answerEdit = (EditText) findViewById(R.id.answer_edittext);

		yesButton.setOnClickListener(new CancelClickListener(this));
		getPasswordButton.setOnClickListener(new SendPasswordClickListener(this));
	}

	// 显示密码
	void showPassword(final PasswordQueryIq iq) {
		// The reply is awaited off the UI thread, then shown on it.
		new Thread(new Runnable() {
			// Runs on the worker thread, where sendRequest may block for up to the reply timeout.
			public void run() {
				final IQ response = sendRequest(iq);
				runOnUiThread(new Runnable() {
					public void run() {
						showPassword(response);
					}
				});
			}
		}).start();
	}

	private void showPassword(IQ response) {
		// A null response (not connected, or timed out) or a non-result type leaves the password
		// text unchanged.
		if (response != null
				&& response.getType().equals(IQ.Type.RESULT)) {
			String loginStr = response.toXML().toString();
			MessageXmlHandler messageResult;

				messageResult = parseResponse(loginStr);
				String acc = messageResult.getUsername();
				String ps = messageResult.getPassword();

				// Only a result field equal to "valied" shows the password after the localized
				// label; any other value leaves the screen as it is.
				if(messageResult.getResult().equals("valied")){
					showPasswordText.setText(this.getString(R.string.im_you_password)+"  "+ps);
				}
		}
	}

	/**
	 * Builds a getQuestion query for the given phone number; its reply goes to
	 * handleQuestionResponse.
	 */
	void requestQuestion(String phone) {
		final PasswordQueryIq iq = new PasswordQueryIq();
		iq.setOption("getQuestion");
		iq.setUsername(phone);

		// The reply is awaited off the UI thread, then handled on it.
		new Thread(new Runnable() {
			public void run() {
				final IQ response = sendRequest(iq);
				runOnUiThread(new Runnable() {
					public void run() {
						handleQuestionResponse(response);
					}
				});
			}
		}).start();

	}

	private MessageXmlHandler parseResponse(String message) {
		MessageXmlHandler messageResult = new MessageXmlHandler();
		// 创建解析器
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// MessageXmlHandler matches on localName, which needs a namespace-aware parser.
		factory.setNamespaceAware(true);
		// Parse and configuration failures are printed and the handler is still returned, holding
		// whatever it had collected before the failure, so callers get no checked exception from
		// here.
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();

			XMLReader reader = parser.getXMLReader();
			try {
				// External entities are switched off so the reply XML cannot pull in outside
				// content. Parsers that lack these features keep their defaults.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// the parser does not support these features
			}
			reader.setContentHandler(messageResult);
			InputSource source = new InputSource(new StringReader(message));
			reader.parse(source);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return messageResult;
	}

	private void handleQuestionResponse(IQ response) {

			if(response!=null){

				// Null replies and non-result replies both end in the same network-error toast.
				if (response.getType().equals(IQ.Type.RESULT)) {
					String loginStr = response.toXML().toString();
					MessageXmlHandler messageResult = parseResponse(loginStr);
					String acc = messageResult.getUsername();

					// The reply is used only if its username matches the phone field's current
					// text, so editing the number while waiting makes the reply be dropped
					// silently.
					if(acc.equals(phoneEdit.getText().toString())){
						// The question id must be numeric, because Integer.parseInt throws
						// otherwise. Ids 1 to 3 pick a question string, and any other value
						// reports that no question is set.
						questionType = Integer.parseInt(messageResult.getQuestionId());
						question = messageResult.getAnswer();
						password = messageResult.getPassword();
						switch(questionType){
						case 1:
							questionText.setText(this.getString(R.string.question_1));
							break;
						case 2:
							questionText.setText(this.getString(R.string.question_2));
							break;
						case 3:
							questionText.setText(this.getString(R.string.question_3));
							break;
						default:
							Toast.makeText(this, this.getString(R.string.im_not_set_question), Toast.LENGTH_LONG).show();
							break;
						}
					}
				} else {
					Toast.makeText(this, this.getString(R.string.im_network_error), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, this.getString(R.string.im_network_error), Toast.LENGTH_LONG).show();
			}
	}

	private IQ sendRequest(PasswordQueryIq iq){
		IQ response = null;

	// Called on a worker thread, so views are touched here only through runOnUiThread.
	if (ImManager.getInstance().getConnection().isConnected()) {
			// The collector is registered before the packet is sent, so a fast reply with this
			// packet id is not missed.
			AndFilter request = new AndFilter(
					new PacketIDFilter(iq.getPacketID()),
					new PacketTypeFilter(IQ.class));
			PacketCollector pendingResponse = ImManager.getInstance().getConnection()
					.createPacketCollector(request);

			ImManager.getInstance().getConnection().sendPacket(iq);

			// nextResult waits at most the configured reply timeout and returns null if nothing
			// arrives.
			response = (IQ) pendingResponse.nextResult(SmackConfiguration.getPacketReplyTimeout());

			// Cancelling removes the collector from the connection so it stops gathering packets.
			pendingResponse.cancel();
		}else {
			// The toast is posted to the UI thread because this method runs off it; the method
			// still returns null.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(GetPasswordForServiceActivity.this, getString(R.string.im_not_connection_to_server), Toast.LENGTH_LONG).show();
				}
			});
		}

		return response;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int heigth = getWindowManager().getDefaultDisplay().getHeight();

		setContentView(R.layout.getpasswordforservice);

		lp.width = width;

		getWindow().setAttributes(lp);

		titleText=(TextView)findViewById(R.id.textTile_getPassword);
		titleText.setText(this.getString(R.string.im_getpassword_for_service));
		initViews();
		// The lookup runs on its own thread; without a network connection only a toast is shown.
		if (NetworkUtil.isNetworkConnected(this)) {
			QueryImsiTask2 task = new QueryImsiTask2(this);
			new Thread(task).start();
		} else {
			Toast.makeText(this, this.getString(R.string.im_not_connection_network_error), Toast.LENGTH_SHORT).show();
		}
	}

}
