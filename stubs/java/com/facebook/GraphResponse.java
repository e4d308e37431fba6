// Stand-in for the Facebook SDK's GraphResponse: handed to a request's callback beside the answer object.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
