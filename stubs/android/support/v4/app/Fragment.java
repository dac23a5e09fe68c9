/*
 * Stand-in for the support library's Fragment (android.support.v4.app), which no registry here
 * serves with the members this module calls.
 */
package android.support.v4.app;

public class Fragment {
}
