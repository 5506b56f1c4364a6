package com.zebra.rfid.api3;

import android.util.Log;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import org.llrp.ltk.net.LLRPConnector;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Reads the reader's statistics counters by sending XML requests and storing the parsed results.
class LlrpReader extends ReaderBase implements Runnable {

    public static final RFIDLogger logger;
    public LLRPConnector connector;
    /**
     * Every statistics request goes to this one URL. The requests differ only in the XML body
     * built for the counter and read point.
     */
    URL endpoint;
    /**
     * Reassigned for every request, so after fetchReaderStatistics it refers to the connection
     * opened for the last counter.
     */
    HttpURLConnection connection;
    /**
     * A LinkedHashMap, so iteration follows the order in which event types were first inserted.
     */
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<RFID_EVENT_TYPE, Object>(120000);
    private AntennaSettingsHelper handler;

    // Each counter is requested separately; a failed request is logged and the next counter is still fetched.
    @Override
    public RFIDResults fetchReaderStatistics(int antennaId, short readPointIndex, ReaderStatistics readerStatistics) {

        // Shared by all blocks. Each block assigns it before reading it, and an exception jumps to
        // the catch before any read. A reply from an earlier counter is therefore never parsed as
        // the current one.
        Document responseDocument;
        Element messageElement;
        String requestXml;
        byte[] requestBytes;

        //
        // Get Identification Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getIdentificationCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            // The body is sent as UTF-8 bytes, so its byte count can exceed the string length. For
            // example, "é" is 1 char but 2 bytes. Calling toString() on a String returns the same
            // string.
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                // Only the first g1:reply element is read. If the reply has none, item(0) gives
                // null and the next line throws NullPointerException. None of the catch clauses
                // handle it, so it leaves the method and the remaining counters are not requested.
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                // The result code text must equal "0" exactly. "00", " 0" or "0\n" all count as
                // errors and take the logging branch. Parsing into a number would accept them.
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The return value must be a decimal that fits in an int. "2147483648" or an
                    // empty element throws NumberFormatException, which is not caught here and
                    // aborts the remaining requests. The identification count goes to a, and its
                    // failed counterpart goes to the next letter, b.
                    readerStatistics.a = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    // On a non-zero result code the field is not assigned, so it keeps whatever
                    // value readerStatistics held before the call. Only the reader's description
                    // text is logged, under the tag GetReaderStats.
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            // MalformedURLException and UnsupportedEncodingException are both subclasses of
            // IOException. Their catch clauses must stay before the IOException clause, or the
            // later clauses become unreachable and the file does not compile.
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed identification count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedIdentificationCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed identification count goes to b, next to its success count in a.
                    // Each counter pair below follows this pattern.
                    readerStatistics.b = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Memory Read Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getMemReadCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The memory read count goes to c, and its failed count goes to d.
                    readerStatistics.c = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Memory Read Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedMemReadCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed memory read count goes to d, paired with c.
                    readerStatistics.d = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Write Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex, "rm:getWriteCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The write count goes to e, and its failed count goes to f.
                    readerStatistics.e = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Write Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedWriteCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed write count goes to f, paired with e.
                    readerStatistics.f = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Kill Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex, "rm:getKillCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The kill count goes to g, and its failed count goes to h.
                    readerStatistics.g = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Kill Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedKillCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed kill count goes to h, paired with g.
                    readerStatistics.h = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Lock Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex, "rm:getLockCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The lock count goes to i, and its failed count goes to j.
                    readerStatistics.i = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Lock Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedLockCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed lock count goes to j, paired with i.
                    readerStatistics.j = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get block write, block erase and block permalock counts
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildGen2OptionalOperCountsXml(readPointIndex, true);

        // One request returns three counters. With true it fills k, m and o, and the false request
        // below fills l, n and p.
        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The three fields are assigned in order from one reply. If blockEraseCount is
                    // missing or not numeric, k is already set while m and o keep their old
                    // values, and the exception leaves the method.
                    readerStatistics.k = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockWriteCount")
                                    .item(0).getTextContent());
                    readerStatistics.m = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockEraseCount")
                                    .item(0).getTextContent());
                    readerStatistics.o = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockPermalockCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed block write, block erase and block permalock counts
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildGen2OptionalOperCountsXml(readPointIndex, false);

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed block counts go to l, n and p, each one letter after its success
                    // counterpart: k and l for write, m and n for erase, o and p for permalock.
                    readerStatistics.l = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockWriteCount")
                                    .item(0).getTextContent());
                    readerStatistics.n = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockEraseCount")
                                    .item(0).getTextContent());
                    readerStatistics.p = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockPermalockCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Counts for NXP EAS operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildNxpCustomOperCountsXml(readPointIndex, true);

        // One request returns six counters. With true, the counts go to the even positions a, c,
        // e, g, i and k of q. The false request below fills b, d, f, h, j and l.
        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The fields are assigned in the order of the tags in the reply. If a later
                    // tag is missing, the earlier fields in this reply are already updated while
                    // the rest keep their old values.
                    readerStatistics.q.a = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeEASCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.c = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:EASAlarmCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.e = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:setQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.g = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:resetQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.i = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:calibrateCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.k = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeConfigCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed counts for NXP EAS operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildNxpCustomOperCountsXml(readPointIndex, false);

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                // The same tag names are read as in the success request. Only the boolean passed
                // to the builder decides which set of counts the reader returns.
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // Each failed count goes to the letter right after its success count in q. For
                    // example, changeEASCount is a for success and b for failed, and
                    // changeConfigCount is k and l.
                    readerStatistics.q.b = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeEASCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.d = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:EASAlarmCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.f = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:setQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.h = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:resetQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.j = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:calibrateCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.l = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeConfigCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Counts for Impinj QT operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildImpinjCustomOperCountsXml(readPointIndex, true);

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The QT operation count goes to r.a, and its failed count goes to r.b in the
                    // last request.
                    readerStatistics.r.a = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:QTOperationCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Failed counts for Impinj QT operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildImpinjCustomOperCountsXml(readPointIndex, false);

        // Unlike the blocks above, this block decides the method's return value. A null document,
        // a non-zero result code or an exception here makes the method return null, even if every
        // earlier counter was read.
        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed QT count goes to r.b, paired with r.a above.
                    readerStatistics.r.b = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:QTOperationCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                    // A non-zero result code on this last request returns null after logging. The
                    // description is logged before the return, so the reason is still recorded.
                    return null;
                }
            }
            else
                return null;
            // This is the only success return. It depends only on the last request, the failed
            // Impinj QT count: earlier counters that failed or threw were only logged and do not
            // change the result.
            return RFIDResults.RFID_API_SUCCESS;

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            // Each catch of the last block returns null. In the earlier blocks the same catches
            // fall through to the next counter.
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

}
