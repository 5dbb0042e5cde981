// Stand-in for the maker's sign-in SDK (no such library is served here): the kinds of failure of a
// request to the catalog server.
package security.client.android.core.auth.session.service;

public enum ErrorType {
    ERROR_IN_RESPONSE,
    HTTP_ERROR,
    PARSE_ERROR
}
