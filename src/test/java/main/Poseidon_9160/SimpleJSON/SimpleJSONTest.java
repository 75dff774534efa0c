package main.Poseidon_9160.SimpleJSON;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import mongo.MongoStandIn;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SimpleJSONTest {

    /**
     * Runs the statements in the given order on one connection; JDBC connections start in
     * auto-commit mode, so each statement is committed on its own and earlier ones stay in place
     * if a later one throws.
     */
    private static void sql(String... statements) throws Exception {
        try (Connection connection = DriverManager.getConnection(System.getProperty("edm.jdbc.url", "jdbc:postgresql://localhost:5432/edm"),
                System.getProperty("edm.jdbc.user", "edm"), System.getProperty("edm.jdbc.password", "edm"));
             Statement statement = connection.createStatement()) {
            for (String s : statements) {
                statement.execute(s);
            }
        }
    }

    /**
     * toArray loads the whole result before the finally block closes the client, so the returned
     * list is still readable afterwards; authSource=admin makes the login check the credentials
     * against the admin database.
     */
    private static List<DBObject> documents(Properties mongo, int useCaseId) {
        MongoClient client = new MongoClient(new MongoClientURI(String.format("mongodb://%s:%s@%s/?authSource=admin",
                mongo.getProperty("username"), mongo.getProperty("password"), mongo.getProperty("host"))));
        try {
            DBCollection collection = client.getDB(mongo.getProperty("dataBase")).getCollection(mongo.getProperty("collection"));
            return collection.find(new BasicDBObject("useCaseId", useCaseId)).toArray();
        } finally {
            client.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, DBObject> nodesById(DBObject document) {
        Map<String, DBObject> nodes = new HashMap<>();
        // A later node with the same id replaces an earlier one, so a duplicate id would not show
        // in the key set the test checks.
        for (DBObject node : (List<DBObject>) document.get("nodes")) {
            nodes.put((String) node.get("id"), node);
        }
        return nodes;
    }

    @Test
    void writesTheDigraphOfTheTasksUseCaseToMongoAndReplacesItOnTheNextRun() throws Exception {
        // Deletes the test's own rows first so reruns start clean; the bdi_tbl_32 insert uses ON
        // CONFLICT DO NOTHING for the same reason, since that row is never deleted.
        sql("DELETE FROM bdi_tbl_30 WHERE bdi_attrib_440 = 9001",
                "DELETE FROM bdi_tbl_45 WHERE bdi_attrib_440 = 9001",
                "DELETE FROM bdi_tbl_34 WHERE bdi_attrib_560 BETWEEN 900100 AND 900199",
                "INSERT INTO bdi_tbl_32 (bdi_attrib_511, bdi_attrib_512) VALUES (9160, 'SimpleJSON') ON CONFLICT DO NOTHING",
                "INSERT INTO bdi_tbl_30 VALUES (9001, 'Test case', '2026-02-01', '2026-02-28')",
                "INSERT INTO bdi_tbl_45 (bdi_attrib_938, bdi_attrib_440, bdi_attrib_939, bdi_attrib_1018) VALUES "
                        + "(90011, 9001, 'Load', NULL), (90012, 9001, 'Check', '90011'), (90013, 9001, 'Publish', '90011,90012')",
                "INSERT INTO bdi_tbl_34 (bdi_attrib_560, bdi_attrib_564, bdi_attrib_511, bdi_attrib_56) VALUES (900100, 9001, 9160, 'customer')",
                // Step 90011 finished twice and runs again: the latest finished task gives its dates
                "INSERT INTO bdi_tbl_34 (bdi_attrib_560, bdi_attrib_564, bdi_attrib_511, bdi_attrib_567, bdi_attrib_568, bdi_attrib_569) VALUES "
                        + "(900101, 90011, 9999, '2026-02-02', '2026-02-03', 3), (900102, 90011, 9999, '2026-02-04', '2026-02-05', 3), "
                        + "(900103, 90011, 9999, '2026-02-06', NULL, 1), (900104, 90012, 9999, '2026-02-07', '2026-02-08', 4)");
        Properties mongo = new Properties();
        try (InputStream is = getClass().getClassLoader().getResourceAsStream("mongo.properties")) {
            mongo.load(is);
        }
        MongoStandIn.main(new String[0]);

        SimpleJSON.main(new String[]{"900100", "1", "INFO"});

        List<DBObject> documents = documents(mongo, 9001);
        assertEquals(1, documents.size());
        DBObject digraph = documents.get(0);
        assertEquals("customer", digraph.get("uniqueAttribute"));
        Map<String, DBObject> nodes = nodesById(digraph);
        assertEquals(Set.of("90011", "90012", "90013"), nodes.keySet());
        assertEquals("Load", nodes.get("90011").get("title"));
        DBObject property = (DBObject) nodes.get("90011").get("property");
        assertEquals("Test case", property.get("useCaseName"));
        assertEquals("2026-02-01", property.get("useCaseStartDate"));
        assertEquals("2026-02-28", property.get("useCaseEndDate"));
        // Of the three rows for step 90011, the first two have an end date and the third has none;
        // the expected dates are those of the second.
        assertEquals("2026-02-04", property.get("stepStartDate"));
        assertEquals("2026-02-05", property.get("stepEndDate"));
        assertEquals("3", property.get("stepStatus"));
        assertEquals("4", ((DBObject) nodes.get("90012").get("property")).get("stepStatus"));
        Set<String> edges = new HashSet<>();
        for (Object edge : (List<?>) digraph.get("edges")) {
            edges.add(((DBObject) edge).get("source") + "->" + ((DBObject) edge).get("target"));
        }
        // Each comma-separated id in the last inserted column becomes an edge into that row's
        // step: 90013 lists 90011,90012, giving 90011->90013 and 90012->90013, while NULL gives no
        // edge.
        assertEquals(Set.of("90011->90012", "90011->90013", "90012->90013"), edges);

        // Renames one step and runs again; the size check below shows the second run replaces the
        // use case's document instead of adding another.
        sql("UPDATE bdi_tbl_45 SET bdi_attrib_939 = 'Verify' WHERE bdi_attrib_938 = 90012");
        SimpleJSON.main(new String[]{"900100", "1", "INFO"});

        documents = documents(mongo, 9001);
        assertEquals(1, documents.size());
        assertEquals("Verify", nodesById(documents.get(0)).get("90012").get("title"));
    }

    @Test
    void rejectsAWrongArgumentCount() {
        // Two arguments are refused, while the main test shows three are accepted.
        assertThrows(IllegalArgumentException.class, () -> SimpleJSON.main(new String[]{"900100", "1"}));
    }

    @Test
    void exitsWithStatusOneForATaskWithNoRows() throws Exception {
        sql("DELETE FROM bdi_tbl_34 WHERE bdi_attrib_560 = 900199");
        // Runs SimpleJSON in a child JVM with this class path so its exit status can be read from
        // waitFor; the delete above ensures task 900199 has no row.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), SimpleJSON.class.getName(), "900199", "1", "INFO")
                .inheritIO().start();
        assertEquals(1, process.waitFor());
    }

    @Test
    void readsTheKeysOfAPropertiesFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("job.properties");
        Files.writeString(file, "host=localhost:27017\ncollection=digraph\n");

        Properties prop = SimpleJSON.readPropertiesFile(file.toString());

        assertEquals("localhost:27017", prop.getProperty("host"));
        assertEquals("digraph", prop.getProperty("collection"));
    }

    @Test
    void readPropertiesFileGivesNullForAMissingFile(@TempDir Path dir) throws Exception {
        // readPropertiesFile gives null, not an exception, when the file does not exist.
        assertNull(SimpleJSON.readPropertiesFile(dir.resolve("missing.properties").toString()));
    }
}
