/*
 * Remote view of one client's cart as CartHome.create() returns it; every call can throw
 * RemoteException, and adding or removing a book can also throw BookException.
 */
package samples.sfsbfailover.ejb;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.EJBObject;

import samples.sfsbfailover.tools.BookException;

/**
 * Remote interface of the Cart stateful session bean.
 */
public interface Cart extends EJBObject {

    public void addBook(String title) throws BookException, RemoteException;

    public void removeBook(String title) throws BookException, RemoteException;

    public Vector getContents() throws RemoteException;
}
