/*
 * Maps error code strings to Norwegian messages for the user. errorHandling matches the exact code
 * name and returns the matching property, and any other input gets a generic try-again-later
 * message.
 */
package utils

class ErrorCodes {

    val ERROR_WEAK_PASSWORD = "Du må ha minst 6 tegn i passordet."
    val ERROR_EMAIL_ALREADY_IN_USE = "Eposten er allerede i bruk."
    val ERROR_USER_DISABLED = "Brukeren er sperret."
    val ERROR_INVALID_EMAIL = "Eposten er ugyldig."
    val ERROR_WRONG_PASSWORD = "Passordet er ugyldig."
    val ERROR_USER_NOT_FOUND = "Denne brukeren eksisterer ikke."
    val ERROR_MISSING_EMAIL = "Du må oppgi epostadresse."
    val ERROR_TOO_MANY_REQUESTS = "Du har prøvd for mange ganger."

    /**
     * Matching is exact and case-sensitive. For example, "ERROR_WRONG_PASSWORD" returns
     * ERROR_WRONG_PASSWORD's text, while "error_wrong_password" falls to the else branch.
     */
    fun errorHandling(error: String): String {

        return when(error) {

            "ERROR_USER_NOT_FOUND" -> ERROR_USER_NOT_FOUND
            "ERROR_USER_DISABLED" -> ERROR_USER_DISABLED
            "ERROR_WRONG_PASSWORD" -> ERROR_WRONG_PASSWORD
            "ERROR_MISSING_EMAIL" -> ERROR_MISSING_EMAIL
            "ERROR_EMAIL_ALREADY_IN_USE" -> ERROR_EMAIL_ALREADY_IN_USE
            "ERROR_TOO_MANY_REQUESTS" -> ERROR_TOO_MANY_REQUESTS
            "ERROR_INVALID_EMAIL" -> ERROR_INVALID_EMAIL
            "ERROR_WEAK_PASSWORD" -> ERROR_WEAK_PASSWORD
            else -> "Det har skjedd en feil. Prøv igjen senere."
        }

    }

}
