/* Backend replacement: salary home, company jobs, job companies, salary histogram, publishing salaries, position search. */
package backend;

class SalaryApi {

    static void register(ApiServer server) {
    }
}
