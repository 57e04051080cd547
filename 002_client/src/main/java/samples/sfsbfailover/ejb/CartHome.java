package samples.sfsbfailover.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the Cart stateful session bean.
 */
public interface CartHome extends EJBHome {

    public Cart create() throws CreateException, RemoteException;
}
