/* Stand-in for the PrettyDialog library, which no registry serves: a button's action. */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
