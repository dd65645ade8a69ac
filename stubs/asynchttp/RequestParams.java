// Stand-in for the framework's asynchttp.RequestParams: loopj's form parameters do the work.
package asynchttp;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
