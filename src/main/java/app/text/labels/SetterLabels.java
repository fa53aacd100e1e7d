/*
 * Holds one public, reassignable static string used in error messages.
 */
package app.text.labels;

/** Labels of setter parameters, used in null-check messages. */
public class SetterLabels {
    public static String PARAMETER_NAME = "<set-?>";
}
