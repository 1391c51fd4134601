package app.callback;

/**
 * A failed request, named by its result code.
 */
public class ApiError {
    public final int code;

    public ApiError(int code) {
        this.code = code;
    }

    public static ApiError forCode(int code) {
        return new ApiError(code);
    }
}
