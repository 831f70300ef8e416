/*
 * Empty type; the DaggerAppComponent overloads that take it ignore the argument.
 */
package app.di.component;

public class UnusedArgs
{
}
