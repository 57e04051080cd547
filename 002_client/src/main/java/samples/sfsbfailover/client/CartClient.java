package samples.sfsbfailover.client;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.rmi.PortableRemoteObject;

import samples.sfsbfailover.ejb.Cart;
import samples.sfsbfailover.ejb.CartHome;
import samples.sfsbfailover.tools.BookException;

/**
 * Interactive Java client for the stateful session bean failover sample (Cart).
 * It looks up the Cart home, creates a Cart and lets the user add, remove and list books.
 * 
 * @see samples.sfsbfailover.ejb.Cart
 * @see samples.sfsbfailover.ejb.CartHome
 */
public class CartClient {

    /**
     * One reader on standard input for every answer, so the lines it reads ahead are not lost.
     */
    static BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(System.in));

    public static void main(String[] args) {
        javax.naming.Context jndiContext = null;
        boolean usage = false;

        try {
            Properties props = new Properties();

            String propName, propValue;

            // With no arguments, "ejb/Cart" is resolved under java:comp/env; otherwise it is
            // resolved in the context built from the supplied properties.
            if (args.length == 0) {
                usage = true;
            }

            if (!usage) {
                // Each argument of the form name=value becomes a JNDI environment property
                for (int i = 0, idx; i < args.length; i++) {
                    propName = null;
                    propValue = null;
                    // Only the first '=' splits, so "a=b=c" gives name "a" and value "b=c";
                    // arguments without '=' are skipped.
                    idx = args[i].indexOf("=");

                    if (idx > -1) {
                        propName = args[i].substring(0, idx);
                        propValue = args[i].substring(idx + 1);
                        if (propName != null && propValue != null) {
                            props.put(propName, propValue);
                        }
                    }
                }

                jndiContext = new javax.naming.InitialContext(props);

            } else {

                // We will assume the program is running inside the application server container.
                jndiContext = (Context) (new javax.naming.InitialContext()).lookup("java:comp/env");

            }

            System.out.println("\nCreated Initial Context");
            waitForUserInput("Press <Enter> to continue....");

            // Obtain a reference for the home interface

            Object ref = jndiContext.lookup("ejb/Cart");
            // narrow, not a plain cast, converts the looked-up object, which may be a remote
            // RMI-IIOP stub, into the CartHome type.
            CartHome home = (CartHome) PortableRemoteObject.narrow(ref, CartHome.class);

            System.out.println("\nObtained EJB home reference object.");
            waitForUserInput("Press <Enter> to continue....");

            // Get a reference for the EJB remote so that EJB methods can be invoked for this client
            // and then invoke some business methods
            Cart cart = home.create();

            System.out.println("\nCreated EJB remote reference object.");
            waitForUserInput("Press <Enter> to continue....");

            invokeBusinessMethods(cart);
        } // end of try block
        catch (Exception ex) {
            System.err.println("Caught an unexpected exception!");
            ex.printStackTrace();
            System.exit(1);
        }

        System.exit(0);

    } // end of main() 

    private static void invokeBusinessMethods(Cart cart) {
        String input = null;
        String bookname = null;

        // Repeats until the user enters exactly "4" or the input ends; unrecognised input just
        // shows the menu again.
        do {
            System.out.println("\nDo you want to - ");
            System.out.println("1. Add a book to the cart ");
            System.out.println("2. Remove a book from the cart ");
            System.out.println("3. List cart contents ");
            System.out.println("4. Exit ");

            input = waitForUserInput("Please specify the option....");

            try {
                if (input != null) {
                    if (input.equals("1")) {
                        bookname = waitForUserInput("\nEnter the name of the book to be added...");

                        // Blank or whitespace-only names are rejected, but the untrimmed name is
                        // what gets sent.
                        if (bookname != null && bookname.trim().length() > 0) {
                            cart.addBook(bookname);
                            System.out.println("Added the book to the cart.");
                        } else {
                            System.out.println("\nInvalid book name");
                        }
                    } else if (input.equals("2")) {
                        bookname = waitForUserInput("\nEnter the name of the book to be removed...");

                        if (bookname != null && bookname.trim().length() > 0) {
                            cart.removeBook(bookname);
                            System.out.println("Removed the book from the cart.");
                        } else {
                            System.out.println("\nInvalid book name");
                        }
                    } else if (input.equals("3")) {
                        Vector books = cart.getContents();
                        System.out.println("\nCart contents....");

                        for (Enumeration enumeration = books.elements(); enumeration.hasMoreElements();) {
                            // Assumes every element of the cart contents is a String.
                            String str = (String) (enumeration.nextElement());
                            System.out.println(str);
                        }
                    }
                }
            } // end of try block
            catch (BookException be) {
                // Reported by the EJB when a cart operation fails.
                System.err.println(be.getMessage());
            } catch (Exception ex) {
                // Any failure other than BookException, such as a lost remote connection, ends the
                // client with status 1, while a BookException only prints its message and the menu
                // continues.
                System.err.println("Caught an unexpected exception!");
                ex.printStackTrace();
                System.exit(1);
            }
        } while (input != null && !input.equals("4"));
    } // end of invokeBusinessMethods()

    /**
     * Take user input
     */
    private static String waitForUserInput(String msg) {
        // Returns "" if reading throws, and null when readLine reaches end of input.
        String inp = "";
        System.out.println(msg);
        try {
            inp = reader.readLine();
        } // end of try block
        catch (Exception ex) {
            System.out.println("Exception occured while waiting for <Enter>: " + ex.toString());
        }
        return inp;
    } // end of waitForUserInput()

} // end of class CartClient
