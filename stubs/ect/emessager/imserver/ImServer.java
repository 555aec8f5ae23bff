// Stand-in for the maker's IM server, which can't be had: an embedded Apache Vysper 0.7 XMPP
// server (stream, SASL PLAIN, in-band registration, roster, presence, message routing) plus the
// app's own IQ namespace jabber:iq:filetrans (queryIMSI, getQuestion, getpassword, uploadBegin,
// uploadFinish). Accounts live in one in-memory user store that Vysper logs in against. The
// stream is plain TCP: Vysper only offers login after STARTTLS, so each new session starts as if
// TLS were done. Beside Vysper's routing it does the maker's server work that the client expects
// (read from ImManager.processPacket/processPresence): a chat message to a user who is not online
// is answered with a MSG_RESP "notSend" receipt; a recipient's MSG_RESP "msgRecved" receipt (sent
// to the server) goes on to the sender; a roster set of numbers (RosterSetIq) is answered with a
// FRIEND_REGISTED message ("number-Y" registered, "number-N" not, joined by ';') and presences
// "online-m|jid;jid" / "offline-m|jid;jid" of the registered ones, and from then on the asker hears
// each of them come on-line or go off-line; uploadFinish sends each IM recipient named in the
// upload's filedesc a FILE_TRANS message
// "fileid;filegenname;filesize;fileproperty;filename;<download URL base>filegenname"; broadcast()
// sends a system message (from the domain, no type).
// Start: java -cp <class path with Vysper, MINA and an slf4j binding> ect.emessager.imserver.ImServer
//        [port [domain [user:password ...]]]   (defaults 5222, localhost)
package ect.emessager.imserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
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
    /** file id -> {filedesc, filesize, fileproperty, filename} of uploads begun. */
    private final Map<String, String[]> uploadInfo = new HashMap<String, String[]>();
    /** "recipient bare JID/message id" -> full JID of the sender, while no receipt came. */
    private final Map<String, Entity> sentBy = new HashMap<String, Entity>();
    /** bare JID -> its sessions that announced themselves available. */
    private final Map<Entity, Set<SessionContext>> available = new HashMap<Entity, Set<SessionContext>>();
    /** bare JID -> bare JIDs that asked for its state. */
    private final Map<Entity, Set<Entity>> watchers = new HashMap<Entity, Set<Entity>>();
    private String downloadUrl = "";
    private int nextFileId = 1;
    private int nextMessageId = 1;
    private XMPPServer server;
    private ServerRuntimeContext runtime;
    private PlainEndpoint endpoint;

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
        endpoint = new PlainEndpoint(port);
        server.addEndpoint(endpoint);
        server.start();
        server.addModule(new InBandRegistrationModule());
        server.addModule(new FileTransModule());
    }

    /** The port it listens on (the one chosen when started on port 0). */
    public synchronized int port() {
        return endpoint.acceptor.getLocalAddress().getPort();
    }

    /** Stops without holding this lock: closing sessions takes it (changeState). */
    public void stop() {
        XMPPServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop();
        }
    }

    public void addUser(String user, String password) {
        passwords.put(EntityImpl.parseUnchecked(user + "@" + domain), password);
    }

    /** Binds the SIM's IMSI to the account, as the registration SMS did. */
    public synchronized void bindImsi(String user, String imsi) {
        imsiUsers.put(imsi, user);
    }

    /** Base of the download URLs that FILE_TRANS messages name (the upload server's, see ConfigServer). */
    public synchronized void setDownloadUrl(String base) {
        downloadUrl = base;
    }

    /** Sends every user that is online a system message (from the domain, no type). */
    public void broadcast(String text) {
        List<Entity> users;
        synchronized (this) {
            users = new ArrayList<Entity>(available.keySet());
        }
        for (Entity user : users) {
            relay(user, message(EntityImpl.parseUnchecked(domain), user, null, null, text));
        }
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
            uploadInfo.put(fileId, new String[] { request.get("filedesc"), request.get("filesize"), request.get("fileproperty"), name });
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
            if (reply != null && "uploadFinish".equals(request.get("option")) && session.getInitiatingEntity() != null) {
                announceFile(session.getInitiatingEntity().getBareJID(), reply[1], reply[3]);
            }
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

    /** Sends each IM recipient of a finished upload its FILE_TRANS message. */
    private void announceFile(Entity uploader, String fileId, String genName) {
        String[] info;
        synchronized (this) {
            info = uploadInfo.remove(fileId);
        }
        if (info == null || info[0] == null) {
            return;
        }
        String body = fileId + ";" + genName + ";" + nullToEmpty(info[1]) + ";" + nullToEmpty(info[2]) + ";" + info[3] + ";"
                + downloadUrl + genName;
        for (String number : info[0].split(";")) {
            if (number.trim().length() > 0) {
                Entity to = EntityImpl.parseUnchecked(number.trim() + "@" + domain);
                relay(to, message(uploader, to, null, "FILE_TRANS", body));
            }
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** A message stanza; type and subject may be null. */
    private Stanza message(Entity from, Entity to, String type, String subject, String body) {
        return message(from, to, type, subject, body, "srv" + nextId());
    }

    private Stanza message(Entity from, Entity to, String type, String subject, String body, String id) {
        StanzaBuilder builder = new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT);
        builder.addAttribute("from", from.getFullQualifiedName()).addAttribute("to", to.getFullQualifiedName()).addAttribute("id", id);
        if (type != null) {
            builder.addAttribute("type", type);
        }
        if (subject != null) {
            builder.startInnerElement("subject", NamespaceURIs.JABBER_CLIENT).addText(subject).endInnerElement();
        }
        builder.startInnerElement("body", NamespaceURIs.JABBER_CLIENT).addText(body).endInnerElement();
        return builder.build();
    }

    private Stanza presence(Entity from, Entity to, boolean on, String status) {
        StanzaBuilder builder = new StanzaBuilder("presence", NamespaceURIs.JABBER_CLIENT);
        builder.addAttribute("from", from.getFullQualifiedName()).addAttribute("to", to.getFullQualifiedName());
        if (!on) {
            builder.addAttribute("type", "unavailable");
        }
        builder.startInnerElement("status", NamespaceURIs.JABBER_CLIENT).addText(status).endInnerElement();
        return builder.build();
    }

    private synchronized int nextId() {
        return nextMessageId++;
    }

    private void relay(Entity to, Stanza stanza) {
        try {
            runtime.getStanzaRelay().relay(to, stanza, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized boolean isOnline(Entity bare) {
        return available.containsKey(bare);
    }

    private static String text(XMLElement element, String child) {
        for (XMLElement inner : element.getInnerElements()) {
            if (inner.getName().equals(child)) {
                return inner.getInnerText() == null ? "" : inner.getInnerText().getText();
            }
        }
        return null;
    }

    /**
     * The maker's server work on a stanza of a logged-in session, before Vysper routes it. True when
     * the stanza was answered here and Vysper must not see it.
     */
    boolean intercept(SessionContext session, Stanza stanza) {
        if (session == null || session.getState() != SessionState.AUTHENTICATED || session.getInitiatingEntity() == null) {
            return false;
        }
        Entity user = session.getInitiatingEntity().getBareJID();
        String type = stanza.getAttributeValue("type");
        Entity to = stanza.getTo();
        if (stanza.getName().equals("message")) {
            String subject = text(stanza, "subject");
            String id = stanza.getAttributeValue("id");
            if (to != null && !to.isNodeSet() && ("MSG_RESP".equals(subject) || "FILE_TRANS_RESP".equals(subject))) {
                Entity sender;
                synchronized (this) {
                    sender = sentBy.remove(user + "/" + id);
                }
                if (sender != null && "MSG_RESP".equals(subject)) {
                    relay(sender, message(user, sender, null, "MSG_RESP", text(stanza, "body"), id));
                }
                return true;
            }
            if ("chat".equals(type) && to != null && to.isNodeSet() && id != null) {
                Entity from = fullJid(session);
                if (!isOnline(to.getBareJID())) {
                    session.getResponseWriter().write(message(to.getBareJID(), from, null, "MSG_RESP", "notSend", id));
                    return true;
                }
                synchronized (this) {
                    sentBy.put(to.getBareJID() + "/" + id, from);
                }
            }
        } else if (stanza.getName().equals("presence") && to == null) {
            if (type == null) {
                changeState(session, user, true);
            } else if (type.equals("unavailable")) {
                changeState(session, user, false);
            }
        } else if (stanza.getName().equals("iq") && "set".equals(type) && stanza.getFirstInnerElement() != null
                && NamespaceURIs.JABBER_IQ_ROSTER.equals(stanza.getFirstInnerElement().getNamespaceURI())) {
            answerFriends(session, user, stanza);
            return true;
        }
        return false;
    }

    private Entity fullJid(SessionContext session) {
        String resource = runtime.getResourceRegistry().getUniqueResourceForSession(session);
        Entity bare = session.getInitiatingEntity().getBareJID();
        return resource == null ? bare : new EntityImpl(bare.getNode(), bare.getDomain(), resource);
    }

    /** Records a session's availability and tells the users who asked for this one. */
    void changeState(SessionContext session, Entity user, boolean on) {
        Set<Entity> told;
        synchronized (this) {
            boolean wasOnline = available.containsKey(user);
            Set<SessionContext> sessions = available.get(user);
            if (on) {
                if (sessions == null) {
                    available.put(user, sessions = new HashSet<SessionContext>());
                }
                sessions.add(session);
            } else if (sessions != null) {
                sessions.remove(session);
                if (sessions.isEmpty()) {
                    available.remove(user);
                }
            }
            if (wasOnline == available.containsKey(user) || watchers.get(user) == null) {
                return;
            }
            told = new HashSet<Entity>(watchers.get(user));
        }
        for (Entity watcher : told) {
            if (isOnline(watcher)) {
                relay(watcher, presence(user, watcher, on, on ? "on-line" : "off-line"));
            }
        }
    }

    /** Answers a roster set of numbers: which are registered, and which of those are on-line. */
    private void answerFriends(SessionContext session, Entity user, Stanza stanza) {
        StringBuilder registered = new StringBuilder();
        StringBuilder online = new StringBuilder();
        StringBuilder offline = new StringBuilder();
        for (XMLElement item : stanza.getFirstInnerElement().getInnerElements()) {
            String jid = item.getAttributeValue("jid");
            if (jid == null) {
                continue;
            }
            Entity friend = EntityImpl.parseUnchecked(jid).getBareJID();
            String number = friend.getNode() == null ? jid : friend.getNode();
            friend = EntityImpl.parseUnchecked(number + "@" + domain);
            boolean known = passwords.containsKey(friend);
            registered.append(registered.length() > 0 ? ";" : "").append(number).append(known ? "-Y" : "-N");
            if (known) {
                synchronized (this) {
                    if (watchers.get(friend) == null) {
                        watchers.put(friend, new HashSet<Entity>());
                    }
                    watchers.get(friend).add(user);
                }
                StringBuilder list = isOnline(friend) ? online : offline;
                list.append(list.length() > 0 ? ";" : "").append(friend.getFullQualifiedName());
            }
        }
        Entity from = fullJid(session);
        Entity server = EntityImpl.parseUnchecked(domain);
        session.getResponseWriter().write(StanzaBuilder.createIQStanza(null, from, IQStanzaType.RESULT, stanza.getAttributeValue("id")).build());
        session.getResponseWriter().write(message(server, from, "headline", "FRIEND_REGISTED", registered.toString()));
        if (online.length() > 0) {
            session.getResponseWriter().write(presence(server, from, true, "online-m|" + online));
        }
        if (offline.length() > 0) {
            session.getResponseWriter().write(presence(server, from, true, "offline-m|" + offline));
        }
    }

    /** Vysper's TCP endpoint, except that each session starts as if STARTTLS were done. */
    class PlainEndpoint implements Endpoint {

        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        PlainEndpoint(int port) {
            this.port = port;
        }

        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
            runtime = context;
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

                public void messageReceived(IoSession session, Object message) throws Exception {
                    if (message instanceof Stanza
                            && intercept((SessionContext) session.getAttribute(ATTRIBUTE_VYSPER_SESSION), (Stanza) message)) {
                        return;
                    }
                    super.messageReceived(session, message);
                }

                public void sessionClosed(IoSession session) throws Exception {
                    SessionContext context = (SessionContext) session.getAttribute(ATTRIBUTE_VYSPER_SESSION);
                    if (context != null && context.getInitiatingEntity() != null) {
                        changeState(context, context.getInitiatingEntity().getBareJID(), false);
                    }
                    super.sessionClosed(session);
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
