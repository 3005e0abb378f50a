package com.caldazo.om.server;

/**
 * The server base under the name that the OM servers use.
 */
public class GenericOMServer extends com.caldazo.service.server.GenericOMServer {
}
