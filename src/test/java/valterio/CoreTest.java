/*
 * Tests that the Java class core passes its methods on to vars in the valterio.core namespace. The
 * first test captures printed output by binding the output var to a StringWriter on this thread.
 * The second test swaps the vars' roots for constant functions, then unbinds them to check the
 * fallbacks, and finally restores the saved roots.
 */
package valterio;

import static org.junit.Assert.*;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class CoreTest {
    @Test
    public void mainPrintsItsArgumentsOnOneLine() {
        StringWriter out = new StringWriter();
        // The binding is pushed before main runs and popped in finally, so it cannot leak into
        // later code on this thread.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(new String[]{"hello", "world"});
        } finally {
            Var.popThreadBindings();
        }
        // The arguments hello and world are joined by one space, and a line separator is added at
        // the end.
        assertEquals("hello world" + System.lineSeparator(), out.toString());
    }

    @Test
    public void instanceHandsOverToTheNamespaceOrFallsBackToObject() {
        core instance = new core();
        Var constantly = RT.var("clojure.core", "constantly");
        String[] names = {"-toString", "-equals", "-hashCode", "-clone", "-main"};
        Object[] saved = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            // Roots are saved before any change so the finally block can put them back even when
            // an assertion fails.
            saved[i] = RT.var("valterio.core", names[i]).getRawRoot();
        }
        try {
            // constantly returns a function that ignores its arguments, so the method gives the
            // fixed value whatever instance is passed.
            RT.var("valterio.core", "-toString", constantly.invoke("text"));
            RT.var("valterio.core", "-equals", constantly.invoke(true));
            RT.var("valterio.core", "-hashCode", constantly.invoke(7));
            RT.var("valterio.core", "-clone", constantly.invoke("copy"));
            assertEquals("text", instance.toString());
            assertTrue(instance.equals(new core()));
            assertEquals(7, instance.hashCode());
            assertEquals("copy", instance.clone());

            for (String name : names) {
                // Once unbound, the vars make core fall back to Object's identity-based behaviour.
                RT.var("valterio.core", name).unbindRoot();
            }
            assertTrue(instance.equals(instance));
            assertFalse(instance.equals(new core()));
            assertEquals(System.identityHashCode(instance), instance.hashCode());
            assertEquals("valterio.core@" + Integer.toHexString(instance.hashCode()), instance.toString());
            assertThrows(CloneNotSupportedException.class, instance::clone);
            UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class,
                    () -> core.main(new String[0]));
            assertEquals("valterio.core/-main not defined", e.getMessage());
        } finally {
            for (int i = 0; i < names.length; i++) {
                RT.var("valterio.core", names[i]).bindRoot(saved[i]);
            }
        }
    }
}
