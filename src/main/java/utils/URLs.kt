/*
 * Holds server endpoint strings. Several of them embed year, so changing year switches all of
 * those paths.
 */
package utils

class URLs {

    val year = "2021"

    val CHECKUSERNAME = "https://www.appserver.example/ifaste/json/$year/users/checkUsername.php"

    val REGISTERUSER = "https://www.appserver.example/ifaste/json/$year/users/registerUser.php"

    /**
     * Serves as a Retrofit base URL, so it must end with a slash; it contains no year.
     */
    val BASEURL_MASAJID = "https://www.appserver.example/ibonn/json/moskeogbonn/"

    val SETTARAWIH = "https://www.appserver.example/ifaste/json/$year/moskeogbonn/setTarawih.php"

    val GETUSERNAME = "https://www.appserver.example/ifaste/json/$year/users/getUsername.php"
}
