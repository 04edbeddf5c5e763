/*
 * Dispatches equals, toString, hashCode, clone and main to Clojure functions in private vars of
 * the valterio.core namespace. Each method falls back to Object's behavior when its var is unbound
 * or holds nil. The static initializer loads the namespace when the class initializes. Each var is
 * read on every call, so a redefined function takes effect immediately.
 */
package valterio;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
    /**
     * Interning creates the var even if the namespace never defines it; it then stays unbound and
     * the fallback path runs.
     */
    private final static Var mainVar = Var.internPrivate("valterio.core", "-main");
    private final static Var equalsVar = Var.internPrivate("valterio.core", "-equals");
    private final static Var toStringVar = Var.internPrivate("valterio.core", "-toString");
    private final static Var hashCodeVar = Var.internPrivate("valterio.core", "-hashCode");
    private final static Var cloneVar = Var.internPrivate("valterio.core", "-clone");

    static {
        // Runs after the field initializers above, since static initialization follows textual
        // order.
        RT.var("clojure.core", "load").invoke("/valterio/core");
    }





    public core() {
    }




    public boolean equals(Object other) {Object x = equalsVar.isBound() ? equalsVar.get() : null;
        if (x != null) {
            // A non-Boolean result throws ClassCastException.
            return ((Boolean) ((IFn) x).invoke(this, other)).booleanValue();
        }
        else {
            return super.equals(other);
        }
    }



    public String toString() {Object x = toStringVar.isBound() ? toStringVar.get() : null;
        if (x != null) {
            return (String) ((IFn) x).invoke(this);
        }
        else {
            return super.toString();
        }
    }



    public int hashCode() {Object x = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        if (x != null) {
            // Any Number is accepted; a long result is narrowed by intValue.
            return ((Number) ((IFn) x).invoke(this)).intValue();
        }
        else {
            return super.hashCode();
        }
    }



    public Object clone() {
        try {
            Object x = cloneVar.isBound() ? cloneVar.get() : null;
            if (x != null) {
                return ((IFn) x).invoke(this);
            }
            else {
                return super.clone();
            }
        } catch (Throwable t) {
            // Checked exceptions pass through unwrapped.
            throw rethrow(t);
        }
    }

    
    public static void main(String[] args) {
        Object x = mainVar.isBound() ? mainVar.get() : null;
        // With no arguments RT.seq yields nil, so the function is called with zero parameters.
        if (x != null) {
            ((IFn) x).applyTo(RT.seq(args));
        }
        else
            throw new UnsupportedOperationException("valterio.core/-main not defined");
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
