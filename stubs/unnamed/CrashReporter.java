// Stand-in for the crash reporting kit (a crash report service, not served here): the kit that
// CrashReporting.start is given. It sends nothing; ACRA (a real library) handles crashes.
package unnamed;

/**
 * The crash reporting kit started by {@link CrashReporting#start}.
 */
public class CrashReporter {
}
