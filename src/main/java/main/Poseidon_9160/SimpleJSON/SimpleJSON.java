/*
 * Command-line job that, for one task, reads a use case's steps from a relational database through
 * JsonToMapConveter, turns them into a directed graph and upserts the graph's JSON into a MongoDB
 * collection. main first resolves the use case id from the task's metadata row. getResultListQuery
 * then fetches one row per step, and each row becomes a node carrying a Property plus one edge per
 * listed predecessor. Gson serializes the resulting Digraph, and connectToMongo writes it using
 * the static taskId that main set. Each stage before the write reports "fail" for the task and
 * exits with status 1 on error, while the Mongo write reports its own outcome.
 */
package main.Poseidon_9160.SimpleJSON;

import com.edm.internal.JsonToMapConveter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.util.JSON;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleJSON {
    /**
     * fileLogger and jdbcLogger are obtained under the same name, so they refer to the same logger
     * and output lands in one place whichever order they are passed in.
     */
    private static Logger fileLogger = LoggerFactory.getLogger("SimpleJson");
    private static Logger jdbcLogger = LoggerFactory.getLogger("SimpleJson");
    /**
     * Static run state: main sets taskId and attemptNo from its arguments, and connectToMongo
     * reads taskId again, so main must set it before calling it.
     */
    private static int taskId;
    private static String serviceId = "9160";
    private static String serviceName;
    private static int processId = -1;
    private static int attemptNo;
    static String logLevel;
    public static Logger logger = LoggerFactory.getLogger("service status update");

    /**
     * Runs the step query for one use case and maps each returned row to a QueryResult, keeping
     * the order JsonToMapConveter returns; an empty result gives an empty list. A null or
     * non-numeric bdi_attrib_440 throws from Integer.parseInt, which main catches and turns into a
     * failed task.
     */
    private static List<QueryResult> getResultListQuery(int taskId, int attemptNo, int useCaseId) throws JsonProcessingException {

        // The left joins keep each bdi_tbl_30 row for the use case even when no step or status row
        // matches, leaving those columns null. The derived table c keeps only rows whose
        // bdi_attrib_560 equals one of the maxima computed per bdi_attrib_564, with bdi_attrib_569
        // values 1 and 2 excluded.
        String query = "Select  a.bdi_attrib_440, a.bdi_attrib_443, a.bdi_attrib_459, a.bdi_attrib_454, b.bdi_attrib_939, b.bdi_attrib_938, b.bdi_attrib_951, b.bdi_attrib_956, b.bdi_attrib_1018, c.bdi_attrib_567, c.bdi_attrib_568, c.bdi_attrib_569, c.bdi_attrib_511, c.bdi_attrib_565 from bdi_tbl_30 a left join bdi_tbl_45 b on a.bdi_attrib_440 = b.bdi_attrib_440 left join (select d.bdi_attrib_560, d.bdi_attrib_564, d.bdi_attrib_567, d.bdi_attrib_568, d.bdi_attrib_569, d.bdi_attrib_511, d.bdi_attrib_565 from (select bdi_attrib_560, bdi_attrib_564, bdi_attrib_567, bdi_attrib_568, bdi_attrib_569, bdi_attrib_511, bdi_attrib_565 from bdi_tbl_30 a left join bdi_tbl_45 b on a.bdi_attrib_440 = b.bdi_attrib_440 left join bdi_tbl_34 c on b.bdi_attrib_938 = c.bdi_attrib_564 where bdi_attrib_511=" + 9999 + " and bdi_attrib_569 not in (1,2)) as d inner join (select max(c.bdi_attrib_560) as bdi_attrib_560 from bdi_tbl_30 a left join bdi_tbl_45 b on a.bdi_attrib_440 = b.bdi_attrib_440 left join bdi_tbl_34 c on b.bdi_attrib_938 = c.bdi_attrib_564 where bdi_attrib_511=" + 9999 + " and bdi_attrib_569 not in (1,2) group by bdi_attrib_564) as e on d.bdi_attrib_560 = e.bdi_attrib_560) c on b.bdi_attrib_938= c.bdi_attrib_564 where a.bdi_attrib_440 = " + useCaseId;


        List<Map<String, Object>> resultSet = JsonToMapConveter.getQueryResult(jdbcLogger, fileLogger, taskId, attemptNo, 0, "Getting result set of use case steps for JSON creation", query, null, 9160);
        System.out.println("Number of steps for the use case is: " + resultSet.size());
        List<QueryResult> resultDataList = new ArrayList<>();
        for (Map<String, Object> rs : resultSet) {
            QueryResult result = new QueryResult();
            // String.valueOf turns a missing or SQL NULL value into the text "null" rather than a
            // Java null, so later code compares against that string.
            result.setBdiAttrib1018(String.valueOf(rs.get("bdi_attrib_1018")));
            result.setBdiAttrib440(Integer.parseInt(rs.get("bdi_attrib_440").toString()));
            result.setBdiAttrib443(String.valueOf(rs.get("bdi_attrib_443")));
            result.setBdiAttrib454(String.valueOf(rs.get("bdi_attrib_454")));
            result.setBdiAttrib459(String.valueOf(rs.get("bdi_attrib_459")));
            result.setBdiAttrib938(String.valueOf(rs.get("bdi_attrib_938")));
            result.setBdiAttrib939(String.valueOf(rs.get("bdi_attrib_939")));
            result.setBdiAttrib951(String.valueOf(rs.get("bdi_attrib_951")));
            result.setBdiAttrib956(String.valueOf(rs.get("bdi_attrib_956")));
            result.setBdiAttrib567(String.valueOf(rs.get("bdi_attrib_567")));
            result.setBdiAttrib568(String.valueOf(rs.get("bdi_attrib_568")));
            result.setBdiAttrib569(String.valueOf(rs.get("bdi_attrib_569")));
            resultDataList.add(result);
        }
        return resultDataList;
    }

    /**
     * Reads connection settings from mongo.properties on the classpath, replaces or inserts the
     * document whose useCaseId matches, and records the task outcome itself. Any exception,
     * including a missing resource or a missing key (trim on a null property), is caught here and
     * reported as "fail", so main carries on and ends normally either way.
     */
    private static void connectToMongo(String jsonInString, int useCaseId) throws JsonProcessingException {
        try {
            Properties prop = new Properties();
            InputStream is = SimpleJSON.class.getClassLoader().getResourceAsStream("mongo.properties");

            prop.load(is);
            String username = prop.getProperty("username").trim();
            String password = prop.getProperty("password").trim();
            String host = prop.getProperty("host").trim();
            String dataBase = prop.getProperty("dataBase").trim();
            String collectionName = prop.getProperty("collection").trim();

            System.out.println("Credentials: " + username + "," + host + "," + dataBase + "," + collectionName);

            // Username and password are inserted as given, so they must already be valid in a URI;
            // authentication is made against the admin database.
            MongoClientURI uri = new MongoClientURI(String.format("mongodb://%s:%s@%s/?authSource=admin", username, password, host));
            MongoClient client = new MongoClient(uri);
            DB db = client.getDB(dataBase);
            DBCollection collection = db.getCollection(collectionName);
            // The parsed document has no update operators, so the update call replaces the whole
            // matched document instead of merging fields, and with multi set to false at most one
            // document changes.
            DBObject dbObject = (DBObject) JSON.parse(jsonInString);
            DBObject filter = new BasicDBObject("useCaseId", useCaseId);
            // Upsert the digraph document for this use case
            collection.update(filter, dbObject, true, false);
            fileLogger.info("Writing to mongodb successful");
            JsonToMapConveter.updateTaskDetails(logger, "Success", taskId, "TRANSFORMATION", null, 9160);
        } catch (Exception e) {
            e.printStackTrace();
            fileLogger.error("Writing to mongodb unsuccessful", e);
            JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "TRANSFORMATION", "Could not write to mongodb ", 9160);
        }

    }

    /**
     * Loads a Properties file from a file-system path. If the file cannot be opened, the exception
     * is printed and null is returned; if loading fails part-way, the partly filled object is
     * returned. Only an IOException from close reaches the caller.
     */
    public static Properties readPropertiesFile(String fileName) throws IOException {
        FileInputStream fis = null;
        Properties prop = null;

        try {
            fis = new FileInputStream(fileName);
            prop = new Properties();

            prop.load(fis);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return prop;
    }


    /**
     * Expects exactly three arguments: task id, attempt number and log level. The first two must
     * parse as ints, or main throws before any task status is reported.
     */
    public static void main(String[] args) throws Exception {
        int useCaseId = -1;
        String uniqueAttribute = "";
        if (args.length != 3) {
            throw new IllegalArgumentException("Check arguments for this program.");
        }
        taskId = Integer.parseInt(args[0]);
        attemptNo = Integer.parseInt(args[1]);
        logLevel = args[2];

        try {
            // Fetches the task's metadata rows; the where clause drops rows that have no matching
            // bdi_tbl_30 entry.
            String query = "select f.bdi_attrib_561 as bdi_attrib_561, f.bdi_attrib_562 as bdi_attrib_562, b.bdi_attrib_440 as bdi_attrib_440, f.bdi_attrib_564 as bdi_attrib_564, f.bdi_attrib_56 as bdi_attrib_56 from bdi_tbl_34 f left outer join bdi_tbl_30 b on b.bdi_attrib_440 = f.bdi_attrib_564 where bdi_attrib_440 is not null and bdi_attrib_560 = " + taskId;
            List<Map<String, Object>> data = JsonToMapConveter.getQueryResult(fileLogger, jdbcLogger, taskId, attemptNo, 0, "Getting metadata for use case steps for JSON creation", query, null, 9160);
            System.out.println("Date Size " + data.size());
            // Convert non-null metadata column values to their string form
            for (int i = 0; i < data.size(); i++) {
                // Map.replace with an old value swaps only while the current mapping still equals
                // it, which holds here, so a numeric 42 becomes "42" while null entries stay null.
                if (data.get(i).get("bdi_attrib_561") != null) {
                    data.get(i).replace("bdi_attrib_561", data.get(i).get("bdi_attrib_561"), data.get(i).get("bdi_attrib_561").toString());
                }
                if (data.get(i).get("bdi_attrib_562") != null) {
                    data.get(i).replace("bdi_attrib_562", data.get(i).get("bdi_attrib_562"), data.get(i).get("bdi_attrib_562").toString());
                }
                if (data.get(i).get("bdi_attrib_440") != null) {
                    data.get(i).replace("bdi_attrib_440", data.get(i).get("bdi_attrib_440"), data.get(i).get("bdi_attrib_440").toString());
                }
                if (data.get(i).get("bdi_attrib_564") != null) {
                    data.get(i).replace("bdi_attrib_564", data.get(i).get("bdi_attrib_564"), data.get(i).get("bdi_attrib_564").toString());
                }
                if (data.get(i).get("bdi_attrib_56") != null) {
                    data.get(i).replace("bdi_attrib_56", data.get(i).get("bdi_attrib_56"), data.get(i).get("bdi_attrib_56").toString());
                }


            }
            // Only the first metadata row is used. With no rows, get(0) throws and the catch below
            // marks the task failed; a null bdi_attrib_564 or bdi_attrib_440 becomes the text
            // "null" and fails parseInt the same way.
            processId = Integer.parseInt(String.valueOf(data.get(0).get("bdi_attrib_564")));
            useCaseId = Integer.parseInt(String.valueOf(data.get(0).get("bdi_attrib_440")));
            // Kept as a real null when the column is null, rather than the text "null", so Gson
            // leaves the field out of the JSON.
            uniqueAttribute = data.get(0).get("bdi_attrib_56") == null ? null : String.valueOf(data.get(0).get("bdi_attrib_56"));
            System.out.println("Use Case ID: " + useCaseId);
            System.out.println("Unique Attribute:" + uniqueAttribute);
            fileLogger.info("Use case ID: " + useCaseId);

            String getServiceNameQuery = "Select bdi_attrib_512 from bdi_tbl_32 where bdi_attrib_511 = " + serviceId;
            List<Map<String, Object>> serviceNameResult = JsonToMapConveter.getQueryResult(fileLogger, jdbcLogger, taskId, attemptNo, 0, "Getting service name for the code " + serviceId, getServiceNameQuery, null, 9160);

            // A missing service name is logged but does not stop the run; serviceName then stays
            // null.
            if (serviceNameResult.size() == 0) {
                fileLogger.info("Could not parse the service Name for the service " + serviceId);
                System.out.println("Could not parse the service Name for the service " + serviceId);
            } else {
                serviceName = serviceNameResult.get(0).get("bdi_attrib_512").toString();
                System.out.println("Service Name: " + serviceName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            fileLogger.info("Error occurred while extracting the metadata required to run the " + serviceId);
            JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "TRANSFORMATION", "Could not extract the metadata to run the ", 9160);
            System.exit(1);
        }

        // Initialized so the variable is definitely assigned; on failure, System.exit ends the run
        // before the list is used.
        List<QueryResult> resultDataList = new ArrayList<>();

        try {
            resultDataList = getResultListQuery(taskId, attemptNo, useCaseId);

            fileLogger.info(String.valueOf(resultDataList));
            fileLogger.info(String.valueOf(resultDataList.size()));

        } catch (Exception e) {

            fileLogger.error(e.getMessage());
            JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "TRANSFORMATION", "Could not get the steps information for the usecase id: ", 9160);
            System.exit(1);
        }

        List<Property> propList = new ArrayList<>();
        List<Nodes> nodeList = new ArrayList<>();
        List<Edges> edgesList = new ArrayList<>();

        System.out.println("resultDataList : " + resultDataList);

        try {
            // Each row yields one Property and one node at the same index, so propList and
            // nodeList stay parallel; a node's id and title come from bdi_attrib_938 and
            // bdi_attrib_939.
            for (int i = 0; i < resultDataList.size(); i++) {
                Property prop = new Property();
                Nodes node = new Nodes();
                prop.setUseCaseStartDate(resultDataList.get(i).getBdiAttrib454());
                prop.setUseCaseEndDate(resultDataList.get(i).getBdiAttrib459());
                prop.setUseCaseName(resultDataList.get(i).getBdiAttrib443());
                prop.setUseCaseId(resultDataList.get(i).getBdiAttrib440());
                prop.setStepStartDate(resultDataList.get(i).getBdiAttrib567());
                prop.setStepEndDate(resultDataList.get(i).getBdiAttrib568());
                prop.setStepStatus(resultDataList.get(i).getBdiAttrib569());
                propList.add(prop);
                node.setId(resultDataList.get(i).getBdiAttrib938());
                node.setTitle(resultDataList.get(i).getBdiAttrib939());
                node.setProperty(prop);
                nodeList.add(node);
                String predecessors = resultDataList.get(i).getBdiAttrib1018();
                // Matches the "null" text that String.valueOf produces for a missing predecessor
                // list, so a step without predecessors adds no edges. Otherwise "3,8" on node 12
                // adds the edges 3→12 and 8→12; split does not trim, so "3, 8" gives the source "
                // 8".
                if (!predecessors.equalsIgnoreCase("null")) {
                    String[] predecessorIds = predecessors.split(",");
                    for (int j = 0; j < predecessorIds.length; j++) {
                        Edges edges = new Edges();
                        edges.setTarget(resultDataList.get(i).getBdiAttrib938());
                        edges.setSource(predecessorIds[j]);
                        edgesList.add(edges);
                    }
                }
            }
        } catch (Exception e) {


            fileLogger.error(e.getMessage());
            JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "TRANSFORMATION", "Could not make the nodes, edges or property objects", 9160);
            System.exit(1);
        }

        // The graph takes the node and edge lists as built, together with the use case id and
        // unique attribute resolved from the metadata row.
        Digraph digraph = new Digraph();
        try {
            digraph.setNodes(nodeList);
            digraph.setEdges(edgesList);
            digraph.setUseCaseId(useCaseId);
            digraph.setUniqueAttribute(uniqueAttribute);
            fileLogger.info(String.valueOf(digraph));

        } catch (Exception e) {

            fileLogger.error(e.getMessage());
            JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "TRANSFORMATION", "Could not get make the digraph JSON", 9160);
            System.exit(1);
        }

        // Gson serializes fields by name and omits null fields by default, so a null
        // uniqueAttribute does not appear in the stored JSON.
        Gson gson = new Gson();

        String jsonInString = null;
        try {
            jsonInString = gson.toJson(digraph);
            fileLogger.info(jsonInString);

        } catch (Exception e) {

            fileLogger.error(e.getMessage());
            JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "TRANSFORMATION", "DATA ADDED TO MONGO", 9160);
            System.exit(1);
        }

        System.out.println(jsonInString);

        // Called outside any try block; connectToMongo catches its own failures, so a failed write
        // shows in the task status while the process still exits normally.
        connectToMongo(jsonInString, useCaseId);


    }
}
