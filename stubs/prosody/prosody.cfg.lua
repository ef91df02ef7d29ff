-- Stand-in for the messenger's XMPP server: Debian's prosody, for the app's domain "galrifen" on
-- 127.0.0.1:9002, plain authentication without TLS (loopback only). stubs/prosody/start fills in
-- @RUN@ (the run folder) and @STUBS@ (this folder) and starts prosody with the result.
run_as_root = true
pidfile = "@RUN@/prosody.pid"
data_path = "@RUN@/prosody-data"
plugin_paths = { "@STUBS@" }
log = { info = "@RUN@/prosody.log" }
certificates = "@RUN@"

c2s_ports = { 9002 }
c2s_interfaces = { "127.0.0.1" }
interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true
min_seconds_between_registrations = 0

modules_enabled = {
	"roster"; "saslauth"; "disco"; "carbons"; "ping"; "time"; "register"; "vcard";
	"private"; "offline"; "posix"; "galrifen";
}
modules_disabled = { "s2s"; "tls" }

-- Classes, students and user types that the galrifen module answers from, and the accounts
-- (user lines of the campus data, shared with the campus server stand-in) it creates at start.
galrifen_data = "@STUBS@/../data/xmpp.txt"
galrifen_accounts = "@STUBS@/../data/campus.txt"

VirtualHost "galrifen"

Component "conference.galrifen" "muc"
	-- rooms are listed in the room list (muc.MucRoomListActivity)
	muc_room_default_public = true

-- The teachers' group send (stubs/prosody/mod_galrifen_broadcast.lua).
Component "broadcast.galrifen" "galrifen_broadcast"
