/*
 * Starts the Spring Boot application, which scans this package and those below it for components.
 */
package me.selrovex;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BackEndApplication {

	public static void main(final String[] args) {
		SpringApplication.run(BackEndApplication.class, args);
	}
}
