// Stand-in for the Facebook SDK's GraphResponse: carries nothing. Not the real library.
package com.facebook;

public class GraphResponse {
}
