/*
 * Holds one client's book titles in a Vector that ejbCreate makes; addBook appends, removeBook
 * drops the first equal title, and getContents returns the field itself.
 */
package samples.sfsbfailover.ejb;

import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import samples.sfsbfailover.tools.BookException;

/**
 * Stateful session bean that holds the books of its one client.
 */
public class CartBean implements SessionBean {

    private Vector contents;

    public void ejbCreate() {
        contents = new Vector();
    }

    public void addBook(String title) {
        contents.addElement(title);
    }

    public void removeBook(String title) throws BookException {
        // removeElement returns false when no element equals the title, so removing Ulysses from
        // an empty cart throws "Ulysses not in cart."
        if (!contents.removeElement(title)) {
            throw new BookException(title + " not in cart.");
        }
    }

    public Vector getContents() {
        return contents;
    }

    public void setSessionContext(SessionContext sc) {}

    public void ejbRemove() {}

    public void ejbActivate() {}

    public void ejbPassivate() {}
}
