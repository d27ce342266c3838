// Stand-in for a library's no-argument callback interface, here dismissing a loading dialog.
package callback;

public interface LoadingDismiss {
    void dismissLoading();
}
