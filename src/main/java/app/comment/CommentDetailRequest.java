/*
 * Gateway request that builds the comment detail request from the shared detail path through
 * createRequest.
 */
package app.comment;

import gateway.GatewayRequestBase;
import gateway.PayApiContract;

import app.config2.ApiPaths;

import request2.Request2;

public class CommentDetailRequest extends GatewayRequestBase implements PayApiContract {

    public Request2 buildDetailRequest() {
        return createRequest(ApiPaths.Comment.DETAIL);
    }
}
