/*
 * Stand-in for the platform's MongoDB server, which can't be had here. It serves an in-memory
 * MongoDB on the host and port of mongo.properties and logs clients in with SCRAM-SHA-1 (RFC 5802)
 * for the username and password of that file, refusing any other credentials.
 */
package mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class MongoStandIn extends MemoryBackend {
    private static final int ITERATIONS = 4096;
    private final String username;
    private final String password;
    private final SecureRandom random = new SecureRandom();
    // Per connection: the client's first message without its header and the server's first message,
    // then an empty array once the client's proof was accepted
    private final Map<Channel, String[]> conversations = new ConcurrentHashMap<>();

    public MongoStandIn(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public static void main(String[] args) throws Exception {
        Properties prop = new Properties();
        try (InputStream is = MongoStandIn.class.getClassLoader().getResourceAsStream("mongo.properties")) {
            prop.load(is);
        }
        String[] host = prop.getProperty("host").trim().split(":");
        new MongoServer(new MongoStandIn(prop.getProperty("username").trim(), prop.getProperty("password").trim()))
                .bind(host[0], Integer.parseInt(host[1]));
        System.out.println("MongoDB stand-in listening on " + prop.getProperty("host").trim());
    }

    @Override
    public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
        if (command.equals("saslStart")) {
            return saslStart(channel, payload(query));
        }
        if (command.equals("saslContinue")) {
            return saslContinue(channel, payload(query));
        }
        // Passes every other command on with no check that the SASL conversation finished, unlike
        // a MongoDB server with authorization enabled, which refuses most commands from an
        // unauthenticated connection.
        return super.handleCommand(channel, databaseName, command, query);
    }

    /**
     * Reads neither the mechanism nor the database name, so any mechanism and any authentication
     * database are accepted for the one user, whereas a real server rejects unsupported mechanisms
     * and looks the user up in the named database.
     */
    private Document saslStart(Channel channel, String clientFirst) {
        String bare = clientFirst.substring(clientFirst.indexOf("n="));
        if (!username.equals(attribute(bare, 'n'))) {
            return authenticationFailed();
        }
        // Draws a new random salt for each saslStart, unlike MongoDB, which keeps one salt per
        // stored user and sends it on every login.
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        String serverFirst = "r=" + attribute(bare, 'r') + new BigInteger(96, random).toString(36)
                + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
        conversations.put(channel, new String[]{bare, serverFirst});
        return reply(serverFirst, false);
    }

    private Document saslContinue(Channel channel, String clientFinal) {
        String[] conversation = conversations.remove(channel);
        if (conversation == null) {
            return authenticationFailed();
        }
        if (conversation.length == 0) {
            return reply("", true);
        }
        try {
            String withoutProof = clientFinal.substring(0, clientFinal.lastIndexOf(",p="));
            String authMessage = conversation[0] + "," + conversation[1] + "," + withoutProof;
            byte[] saltedPassword = saltedPassword(Base64.getDecoder().decode(attribute(conversation[1], 's')));
            byte[] clientKey = hmac(saltedPassword, "Client Key");
            byte[] storedKey = MessageDigest.getInstance("SHA-1").digest(clientKey);
            byte[] proof = hmac(storedKey, authMessage);
            byte[] given = Base64.getDecoder().decode(attribute(clientFinal, 'p'));
            for (int i = 0; i < proof.length; i++) {
                proof[i] ^= clientKey[i];
            }
            if (!MessageDigest.isEqual(proof, given) || !attribute(withoutProof, 'r').equals(attribute(conversation[1], 'r'))) {
                return authenticationFailed();
            }
            byte[] serverSignature = hmac(hmac(saltedPassword, "Server Key"), authMessage);
            conversations.put(channel, new String[0]);
            return reply("v=" + Base64.getEncoder().encodeToString(serverSignature), false);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // MongoDB's SCRAM-SHA-1 takes the hex MD5 of "user:mongo:password" as the password; Hi() is PBKDF2 with HMAC-SHA-1
    private byte[] saltedPassword(byte[] salt) throws GeneralSecurityException {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((username + ":mongo:" + password).getBytes(StandardCharsets.UTF_8));
        PBEKeySpec spec = new PBEKeySpec(HexFormat.of().formatHex(md5).toCharArray(), salt, ITERATIONS, 160);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    private static byte[] hmac(byte[] key, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String attribute(String message, char name) {
        for (String part : message.split(",")) {
            if (part.length() > 1 && part.charAt(0) == name && part.charAt(1) == '=') {
                return part.substring(2);
            }
        }
        return "";
    }

    private static String payload(Document query) {
        return new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8);
    }

    private static Document reply(String payload, boolean done) {
        return new Document("conversationId", 1).append("done", done)
                .append("payload", new BinData(payload.getBytes(StandardCharsets.UTF_8))).append("ok", 1);
    }

    private static Document authenticationFailed() {
        return new Document("ok", 0).append("errmsg", "Authentication failed.").append("code", 18)
                .append("codeName", "AuthenticationFailed");
    }
}
