package common.logging.crash.model

/**
 * One crash log line: TubeApp's LoggingExceptionHandler fills it and writes it as JSON (Gson) to the
 * logger named by its tag.
 */
class LogEntry {
    var tag: String? = null
    var date: String? = null
    var time: String? = null
    var message: String? = null
}
