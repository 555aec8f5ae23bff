package ect.emessager.main.disposal;

import ect.emessager.sim.Logger;

/**
 * The name under which most of the app reaches ect.emessager.sim.Logger; all members live there.
 */
public class LogHelper extends Logger {
}
