// Stand-in server (stubs/server): an error reply, sent as {code, message} with HTTP 200.
package stubserver;

public class ApiError extends Exception {

    // Codes of the app's common/ResultEnums
    public static final int PARAM_INVALID = 10001;
    public static final int NOT_SELECT_TYPE = 11000;
    public static final int TOKEN_INVALID = 11002;
    public static final int ACCOUNT_NOT_FOUND = 20001;
    public static final int PASSWORD_ERROR = 20002;
    public static final int NO_PERMISSION = 20005;
    public static final int VERIFY_CODE_ERROR = 20006;
    public static final int LOGIN_ANOTHER = 20008;
    public static final int RSA_DECRYPT_ERROR = 98999;
    public static final int REJECT = 99997;
    public static final int EXCEPTION = 99999;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
