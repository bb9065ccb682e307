package app.program

import app.base2.ApiBase

/**
 * The programme source keys that the registry binds. Nothing asks them for anything yet, so they
 * hold no members.
 */
open class ProgramSource : ApiBase() {
    open class Fallback : ProgramSource()

    open class Default : ProgramSource()

    open class Stub : ProgramSource()

    open class Memory : ProgramSource()
}

/** The combined programme source, bound as the fallback key. */
class CombinedProgramApi : ProgramSource.Fallback()
