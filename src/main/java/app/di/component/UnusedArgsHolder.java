/*
 * Empty type; the DaggerCallComponent overloads that take it ignore the argument.
 */
package app.di.component;

public class UnusedArgsHolder
{
}
