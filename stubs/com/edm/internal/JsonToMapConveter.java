/*
 * Stand-in for the platform's internal library com.edm.internal, which can't be had here.
 * It holds only the two members that SimpleJSON calls: getQueryResult runs a query on the
 * platform's PostgreSQL database over JDBC, and updateTaskDetails stands in for the task
 * tracker by logging the status it would have reported.
 */
package com.edm.internal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class JsonToMapConveter {

    /**
     * Runs the query and returns every row as a map from column label to value, in column order.
     * An SQL error is thrown as an IllegalStateException. The database comes from the system properties edm.jdbc.url,
     * edm.jdbc.user and edm.jdbc.password. SimpleJSON passes no parameters, and none are used here.
     */
    public static List<Map<String, Object>> getQueryResult(Logger logger, Logger queryLogger, int taskId, int attemptNo, int stepNo,
                                                           String description, String query, Object[] parameters, int serviceCode) {
        logger.info("Service " + serviceCode + ", task " + taskId + ", attempt " + attemptNo + ", step " + stepNo + ": " + description);
        queryLogger.debug(query);
        String url = System.getProperty("edm.jdbc.url", "jdbc:postgresql://localhost:5432/edm");
        try (Connection connection = DriverManager.getConnection(url, System.getProperty("edm.jdbc.user", "edm"), System.getProperty("edm.jdbc.password", "edm"));
             PreparedStatement statement = connection.prepareStatement(query)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData metaData = resultSet.getMetaData();
                while (resultSet.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int column = 1; column <= metaData.getColumnCount(); column++) {
                        row.put(metaData.getColumnLabel(column), resultSet.getObject(column));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException("Query failed: " + description, e);
        }
    }

    /** Stand-in for the task tracker: logs the status it would have reported. */
    public static void updateTaskDetails(Logger logger, String status, int taskId, String taskType, String message, int serviceCode) {
        logger.info("Task " + taskId + " (" + taskType + ") of service " + serviceCode + ": " + status + (message == null ? "" : " - " + message));
    }
}
