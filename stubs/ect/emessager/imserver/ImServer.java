// Stand-in for the maker's IM server, which can't be had: an embedded Apache Vysper 0.7 XMPP
// server (stream, SASL PLAIN, in-band registration, roster, presence, message routing) plus the
// app's own IQ namespace jabber:iq:filetrans (queryIMSI, getQuestion, getpassword, uploadBegin,
// uploadFinish). Accounts live in one in-memory user store that Vysper logs in against. The
// stream is plain TCP: Vysper only offers login after STARTTLS, so each new session starts as if
// TLS were done.
// Start: java -cp <class path with Vysper, MINA and an slf4j binding> ect.emessager.imserver.ImServer
//        [port [domain [user:password ...]]]   (defaults 5222, localhost)
package ect.emessager.imserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationHandler;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationModule;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;

public class ImServer {

    static final String NAMESPACE = "jabber:iq:filetrans";

    private final String domain;
    /** Accounts: bare JID -> password (see UserStore). */
    private final Map<Entity, String> passwords = new ConcurrentHashMap<Entity, String>();
    /** IMSI -> user, as bound by the registration SMS. */
    private final Map<String, String> imsiUsers = new HashMap<String, String>();
    /** user -> {question id, answer}. */
    private final Map<String, String[]> questions = new HashMap<String, String[]>();
    /** file id -> generated file name of uploads begun and not yet finished. */
    private final Map<String, String> uploads = new HashMap<String, String>();
    private int nextFileId = 1;
    private XMPPServer server;

    public ImServer(String domain) {
        this.domain = domain;
    }

    public synchronized void start(int port) throws Exception {
        OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
        storage.add(new UserStore());
        storage.add(new MemoryRosterManager());
        server = new XMPPServer(domain);
        server.setStorageProviderRegistry(storage);
        server.setTLSCertificateInfo((InputStream) null, ""); // an empty key store: Vysper needs one to start
        server.addEndpoint(new PlainEndpoint(port));
        server.start();
        server.addModule(new InBandRegistrationModule());
        server.addModule(new FileTransModule());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public void addUser(String user, String password) {
        passwords.put(EntityImpl.parseUnchecked(user + "@" + domain), password);
    }

    /** Binds the SIM's IMSI to the account, as the registration SMS did. */
    public synchronized void bindImsi(String user, String imsi) {
        imsiUsers.put(imsi, user);
    }

    /** Sets the account's password question (1 to 3) and its answer. */
    public synchronized void setQuestion(String user, int questionId, String answer) {
        questions.put(user, new String[] { String.valueOf(questionId), answer });
    }

    /** Answers one jabber:iq:filetrans request: the reply's elements and texts, or null for an error. */
    synchronized String[] answer(Map<String, String> request) {
        String option = request.get("option");
        String user = request.get("username");
        String password = user == null ? null : passwords.get(EntityImpl.parseUnchecked(user + "@" + domain));
        String[] question = user == null ? null : questions.get(user);
        if ("queryIMSI".equals(option)) {
            for (String part : String.valueOf(request.get("imsi")).split("\\|")) {
                String owner = imsiUsers.get(part);
                String ownerPassword = owner == null ? null : passwords.get(EntityImpl.parseUnchecked(owner + "@" + domain));
                if (ownerPassword != null) {
                    return new String[] { "mobile", owner, "imsi", request.get("imsi"), "password", ownerPassword,
                            "isregisted", "Y" };
                }
            }
            return new String[] { "mobile", "NONE", "isregisted", "N" };
        } else if ("getQuestion".equals(option) && password != null) {
            return new String[] { "username", user, "questionid", question == null ? "0" : question[0] };
        } else if ("getpassword".equals(option) && password != null) {
            if (question != null && question[0].equals(request.get("questionid")) && question[1].equals(request.get("answer"))) {
                return new String[] { "username", user, "password", password, "result", "valied" };
            }
            return new String[] { "username", user, "result", "invalid" };
        } else if ("uploadBegin".equals(option) && request.get("filename") != null) {
            String fileId = String.valueOf(nextFileId++);
            String name = request.get("filename");
            String genName = fileId + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
            uploads.put(fileId, genName);
            return new String[] { "fileid", fileId, "filegenname", genName };
        } else if ("uploadFinish".equals(option) && uploads.containsKey(request.get("fileid"))) {
            return new String[] { "fileid", request.get("fileid"), "filegenname", uploads.remove(request.get("fileid")) };
        }
        return null;
    }

    /** The user store Vysper checks logins against and registers accounts in. */
    class UserStore implements UserAuthorization, AccountManagement {

        public void addUser(Entity user, String password) {
            passwords.put(user.getBareJID(), password);
        }

        public void changePassword(Entity user, String password) {
            passwords.put(user.getBareJID(), password);
        }

        public boolean verifyAccountExists(Entity user) {
            return passwords.containsKey(user.getBareJID());
        }

        public boolean verifyCredentials(Entity user, String password, Object credentials) {
            return password != null && password.equals(passwords.get(user.getBareJID()));
        }

        public boolean verifyCredentials(String user, String password, Object credentials) {
            return verifyCredentials(EntityImpl.parseUnchecked(user), password, credentials);
        }
    }

    /**
     * Handler of jabber:iq:filetrans. It extends the in-band registration handler because Vysper
     * lets only that one through before login, and queryIMSI/getQuestion come before login.
     */
    class FileTransHandler extends InBandRegistrationHandler {

        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, NAMESPACE);
        }

        protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            Map<String, String> request = new HashMap<String, String>();
            for (XMLElement field : stanza.getFirstInnerElement().getInnerElements()) {
                request.put(field.getName(), field.getInnerText() == null ? "" : field.getInnerText().getText());
            }
            String[] reply = answer(request);
            if (reply == null) {
                return ServerErrorResponses.getStanzaError(StanzaErrorCondition.BAD_REQUEST, stanza,
                        StanzaErrorType.MODIFY, null, null, null);
            }
            StanzaBuilder builder = StanzaBuilder.createIQStanza(null, stanza.getFrom(), IQStanzaType.RESULT,
                    stanza.getID()).startInnerElement("query", NAMESPACE);
            for (int i = 0; i < reply.length; i += 2) {
                builder.startInnerElement(reply[i], NAMESPACE).addText(reply[i + 1]).endInnerElement();
            }
            return builder.build();
        }

        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            return handleGet(stanza, context, session);
        }
    }

    class FileTransModule extends DefaultModule {

        public String getName() {
            return "filetrans";
        }

        public String getVersion() {
            return "1";
        }

        protected void addHandlerDictionaries(List<HandlerDictionary> dictionaries) {
            dictionaries.add(new NamespaceHandlerDictionary(NAMESPACE, new FileTransHandler()));
        }
    }

    /** Vysper's TCP endpoint, except that each session starts as if STARTTLS were done. */
    static class PlainEndpoint implements Endpoint {

        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        PlainEndpoint(int port) {
            this.port = port;
        }

        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
                public void sessionOpened(IoSession session) throws Exception {
                    ((SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER))
                            .setState(SessionState.ENCRYPTED);
                    super.sessionOpened(session);
                }
            };
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(port));
        }

        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    public static void main(String[] args) throws Exception {
        ImServer imServer = new ImServer(args.length > 1 ? args[1] : "localhost");
        imServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
        for (int i = 2; i < args.length; i++) {
            imServer.addUser(args[i].split(":")[0], args[i].split(":")[1]);
        }
    }
}
