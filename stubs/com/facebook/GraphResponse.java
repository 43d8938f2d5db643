// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse): the code reads none
// of its members.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
