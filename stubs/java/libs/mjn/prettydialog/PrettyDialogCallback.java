/* Stand-in for the PrettyDialog library (not served by any registry): a button's action. */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
